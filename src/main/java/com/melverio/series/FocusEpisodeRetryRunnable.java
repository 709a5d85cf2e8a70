/*
 * Makes a single later attempt to focus the current episode row, reading the grid and position
 * through the first runnable's activity; if the row still is not bound, nothing more happens.
 */
package com.melverio.series;

import androidx.recyclerview.widget.RecyclerView;

// Nouvelle tentative de focus sur l'épisode courant
public final class FocusEpisodeRetryRunnable implements Runnable {
    public final FocusEpisodeRunnable focusRunnable;

    public FocusEpisodeRetryRunnable(FocusEpisodeRunnable focusRunnable) {
        this.focusRunnable = focusRunnable;
    }

    @Override
    public void run() {
        RecyclerView.ViewHolder vh = focusRunnable.activity.episodesRecycler.findViewHolderForAdapterPosition(focusRunnable.activity.episodePosition);
        if (vh != null && vh.itemView != null) {
            vh.itemView.requestFocus();
        }
    }
}
