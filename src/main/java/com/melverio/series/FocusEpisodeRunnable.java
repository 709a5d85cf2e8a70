package com.melverio.series;

import androidx.recyclerview.widget.RecyclerView;

// Fait défiler jusqu'à l'épisode courant et lui donne le focus ; réessaie si la vue n'existe pas encore
public final class FocusEpisodeRunnable implements Runnable {
    public final SeriesDetailActivity activity;

    public FocusEpisodeRunnable(SeriesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // episodePosition is read when this runs, not when it was posted. If the holder is not
        // bound yet after scrolling, one retry runs 100 ms later.
        activity.episodesRecycler.scrollToPosition(activity.episodePosition);
        RecyclerView.ViewHolder viewHolder = activity.episodesRecycler.findViewHolderForAdapterPosition(activity.episodePosition);
        if (viewHolder != null && viewHolder.itemView != null) {
            viewHolder.itemView.requestFocus();
        } else {
            activity.episodesRecycler.postDelayed(new FocusEpisodeRetryRunnable(this), 100);
        }
    }
}
