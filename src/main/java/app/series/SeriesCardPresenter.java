/*
 * Leanback presenter that turns Series items into VideoCardView cards, always of card type 4, with
 * the TV flag given to the constructor. Binding fills the card from the series, applies the
 * specialFrame flag and stores the series id as the view's tag.
 */
package app.series;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.melverio.base.VideoCardView;
import com.melverio.model.Series;

public class SeriesCardPresenter extends Presenter {
    /**
     * Read on each bind, so a change affects only cards bound after it.
     */
    public boolean specialFrame = false;
    public final int cardType;
    public final boolean tvLayout;

    public SeriesCardPresenter(boolean tvLayout) {
        this.cardType = 4;
        this.tvLayout = tvLayout;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        VideoCardView videoCardView = new VideoCardView(cardType, context, tvLayout);
        return new Presenter.ViewHolder(videoCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        VideoCardView cardView = (VideoCardView) viewHolder.view;
        // Every item bound here must be a Series; the cast throws otherwise.
        Series series = (Series) item;
        cardView.bindVideo(series);

        cardView.setSpecialFrame(specialFrame);
        if (item instanceof Series) {
            Integer id = ((Series) item).getId();
            viewHolder.view.setTag(id);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
