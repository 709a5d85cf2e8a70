/*
 * Binds a list of Video items to card_video cards in a RecyclerView, showing the title, the rating
 * and a poster loaded with Glide, and forwards clicks to an OnVideoClickListener. Each holder
 * installs a CardFocusListener, which changes the card's border and elevation as focus moves.
 */
package app.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melverio.R;
import com.melverio.model.Video;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public final class VideoRowAdapter extends RecyclerView.Adapter {

    public final OnVideoClickListener listener;
    public final List<Video> videos;
    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder is created;
     * onBindViewHolder relies on that order.
     */
    public Context context;

    public VideoRowAdapter(OnVideoClickListener listener, List<Video> videos) {
        this.listener = listener;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder vh = (VideoViewHolder) holder;
        // The adapter reads the list passed in directly, so any change to that list needs a notify
        // call before it shows up.
        Video video = videos.get(position);

        vh.title.setText(video.getTitle());
        vh.rating.setText(video.getRating());

        // No placeholder is set, only an error drawable for failed loads.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_movie_image);

        Glide.with(context)
                .load(video.getImageUrl(context))
                .apply(options)
                .into(vh.poster);

        // The lambda captures the video for this position; rebinding replaces the listener, so a
        // recycled card never reports an earlier video.
        vh.itemView.setOnClickListener(v -> listener.onVideoClick(video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView poster;
        public final TextView title;
        public final TextView rating;
        public final View focusBorder;
        public final CardView card;

        public VideoViewHolder(View itemView) {
            super(itemView);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);

            title       = itemView.findViewById(R.id.title);
            rating      = itemView.findViewById(R.id.rating);
            poster      = itemView.findViewById(R.id.image);

            TextView contentRating = itemView.findViewById(R.id.content_rating);
            card        = itemView.findViewById(R.id.base_view);
            // Either view may be absent from the layout, in which case findViewById returns null;
            // CardFocusListener checks both before using them.
            focusBorder = itemView.findViewById(R.id.focus_border);

            itemView.setOnFocusChangeListener(new CardFocusListener(this));
        }
    }
}
