package app.series;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.b0_2;

import com.melverio.base.VideoCardView;
import com.melverio.model.Series;

public class SeriesCardPresenter extends b0_2 {
    /**
     * Read on each bind, so changing it affects only cards bound afterwards.
     */
    public boolean specialFrame = false;
    public final int cardType;
    public final boolean tvLayout;

    public SeriesCardPresenter(boolean tvLayout) {
        // The card type is fixed at 4 for every card this presenter creates.
        this.cardType = 4;
        this.tvLayout = tvLayout;
    }

    @Override
    public b0_2.a_2 d(ViewGroup parent) {
        Context context = parent.getContext();
        VideoCardView videoCardView = new VideoCardView(cardType, context, tvLayout);
        return new b0_2.a_2(videoCardView);
    }

    @Override
    public void c(b0_2.a_2 viewHolder, Object item) {
        VideoCardView cardView = (VideoCardView) viewHolder.a;
        // Items must be Series; any other type throws ClassCastException here.
        Series series = (Series) item;
        cardView.bindVideo(series);

        cardView.setSpecialFrame(specialFrame);
        if (item instanceof Series) {
            Integer id = ((Series) item).getId();
            // A null id sets a null tag.
            viewHolder.a.setTag(id);
        }
    }

    @Override
    public void e(b0_2.a_2 viewHolder) {
    }
}
