package com.melverio.video;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.base.VideoCardView;
import com.melverio.model.Video;

import java.util.List;

/**
 * Grid of favourite movies and series as video cards; a click hands the video to the listener.
 */
public class FavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecommendedClickListener listener;
    private final List<Video> videos;

    public FavAdapter(RecommendedClickListener listener, List<Video> videos) {
        this.listener = listener;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new VideoCardView(4, parent.getContext(), true)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Video video = videos.get(position);
        ((VideoCardView) holder.itemView).bindVideo(video);
        holder.itemView.setOnClickListener(v -> listener.handleRecommendedClick(video));
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }
}
