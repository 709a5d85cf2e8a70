/*
 * Binds episodes to RecyclerView rows that show the 1-based position and a progress bar of how
 * much has been watched, read from the repository by episode id. Clicking a row marks that episode
 * as the only selected one and redraws every row. It then passes the episode and its position to
 * the EpisodeClickListener. Selection is stored on the Episode objects themselves, so anyone else
 * holding the same list sees it too.
 */
package com.melverio.series.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import app.handlers.AppRepository;
import com.melverio.model.Episode;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {

    /**
     * Used exactly as given and replaced by setEpisodeList; the adapter makes no copy.
     */
    public List<Episode> episodes;

    private AppRepository repository;

    private LinearLayout container;

    private EpisodeClickListener listener;

    public EpisodeAdapter(EpisodeClickListener listener, List<Episode> episodes, AppRepository repository, LinearLayout recyclerEpisodesContainer) {
        this.listener = listener;
        this.episodes = episodes;
        this.repository = repository;
        this.container = recyclerEpisodesContainer;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that for the rows to update.
     */
    public void setEpisodeList(List<Episode> episodes) {
        this.episodes = episodes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View season = inflater.inflate(R.layout.row_episode_item, parent, false);
        return new ViewHolder(season);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final Episode episode = episodes.get(position);

        // Rows are labelled by position, not by any number on the episode: position 0 shows "1".
        viewHolder.episodeTitle.setText(String.valueOf(position + 1));

        // Looked up on every bind; null means there is no watch record for this episode.
        Episode viewedEpisode = repository.getEpisode(Integer.valueOf(episode.getId()));

        viewHolder.mainView.setOnClickListener(v -> {

            // Clearing every flag before setting this one keeps a single selection, and the full
            // redraw removes the old highlight.
            for(Episode episodeItem: episodes) {
                episodeItem.setSelected(false);
            }

            episode.setSelected(true);

            notifyDataSetChanged();

            listener.handleEpisodeClick(episode, position);
        });
        // A rebound selected row takes focus again, for example after the notifyDataSetChanged in
        // a click.
        if(episode.isSelected()) {
            viewHolder.mainView.requestFocus();
        }

        if(viewedEpisode!=null) {

            // A zero total would divide by zero, so it shows no progress. For example, 1200 viewed
            // of 2400 gives 50.0, and the bar is set to 50.
            if(viewedEpisode.getTotalDuration() != 0 && viewedEpisode.getId() == episode.getId()) {
                double x = ((double) viewedEpisode.getDurationViewed() / (double) viewedEpisode.getTotalDuration()) * 100.0;
                viewHolder.pbWatchedDuration.setProgress(Integer.valueOf((int) x));
            }  else {
                viewHolder.pbWatchedDuration.setProgress(0);
            }

        } else {
            viewHolder.pbWatchedDuration.setProgress(0);
        }

    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public ArrayList<Episode> getItems() {
        // Returns a new ArrayList, so adding or removing items on it leaves the adapter's list
        // alone, though the Episode objects are shared.
        return new ArrayList<>(episodes);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View mainView;
        public TextView episodeTitle;
        public ProgressBar pbWatchedDuration;

        public ViewHolder(View view) {
            super(view);

            mainView = view;
            episodeTitle = view.findViewById(R.id.episode_title);

            pbWatchedDuration = view.findViewById(R.id.pb_watched_duration);
        }

    }

}
