/*
 * Leanback presenter that creates VideoCardView cards and fills them with Video items.
 */
package app.browse;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.melverio.base.VideoCardView;
import com.melverio.model.Video;

public final class VideoCardPresenter extends Presenter {
    /**
     * Fixed at 4 and passed as the first VideoCardView constructor argument, together with
     * withDetails.
     */
    public final int cardWidth = 4;
    public final boolean withDetails;

    public VideoCardPresenter(boolean withDetails) {
        this.withDetails = withDetails;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object obj) {
        VideoCardView videoCardView = (VideoCardView) viewHolder.view;
        // Items that are not a Video leave the card with whatever content and tag it held before.
        if (obj instanceof Video) {
            Video video = (Video) obj;
            videoCardView.bindVideo(video);
            viewHolder.view.setTag(video.getId());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(new VideoCardView(cardWidth, viewGroup.getContext(), withDetails));
    }

    /**
     * Nothing is released on unbind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
