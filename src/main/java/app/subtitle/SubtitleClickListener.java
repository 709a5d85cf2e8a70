/*
 * Routes a row tap to the adapter's SubtitleSelectListener with the subtitle and the position
 * captured at bind time.
 */
package app.subtitle;

import android.view.View;

import com.melverio.model.Subtitle;

public final class SubtitleClickListener implements View.OnClickListener {
    public final SubtitleAdapter adapter;
    public final Subtitle subtitle;
    /**
     * Position as of onBindViewHolder; it stays fixed until the row is bound again.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        SubtitleAdapter subtitleAdapter = this.adapter;
        subtitleAdapter.getClass();
        Subtitle clickedSubtitle = this.subtitle;
        clickedSubtitle.getName();
        SubtitleSelectListener subtitleSelectListener = subtitleAdapter.listener;
        // With no listener set on the adapter, the tap does nothing.
        if (subtitleSelectListener != null) {
            subtitleSelectListener.onSubtitleSelected(clickedSubtitle, this.position);
        }
    }

    public SubtitleClickListener(SubtitleAdapter subtitleAdapter, Subtitle subtitle, int position) {
        this.adapter = subtitleAdapter;
        this.subtitle = subtitle;
        this.position = position;
    }
}
