/*
 * Callback that receives the clicked episode and its row position from EpisodeAdapter.
 */
package com.melverio.series.adapter;

import com.melverio.model.Episode;

public interface EpisodeClickListener {

    void handleEpisodeClick(Episode episode, int position);

}
