/*
 * Card presenter that tags each bound view with a running Integer count, starting at 0, after the
 * parent has bound it.
 */
package app.handlers;

import app.series.SeriesCardPresenter;

public final class TaggedCardPresenter extends SeriesCardPresenter {

    public int tagCounter = 0;
    // Tags each bound view with its bind order
    @Override
    public final void onBindViewHolder(androidx.leanback.widget.Presenter.ViewHolder viewHolder, Object obj) {
        super.onBindViewHolder(viewHolder, obj);
        Integer valueOf = tagCounter;
        viewHolder.view.setTag(valueOf);
        // The counter is never reset here, so a view that is bound again gets a new, higher tag;
        // the tag follows bind order, not adapter position.
        tagCounter++;
    }

    public TaggedCardPresenter(boolean z) {
        super(z);

    }
}
