/*
 * Callback that receives a clicked season and its position from SeasonAdapter.
 */
package com.melverio.series.adapter;

import com.melverio.model.Season;

public interface SeasonClickListener {

    void handleSeasonClick(Season season, int position);

}
