/*
 * Binds seasons to RecyclerView rows that show each season's number, with row widths worked out
 * from a container's width so that five fit across. A click first notifies the SeasonClickListener
 * and then marks that season as the only selected one and redraws all rows. A selected row is
 * shown selected, activated and focused. Selection is stored on the Season objects.
 */
package com.melverio.series.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.model.Season;
import com.melverio.series.SeriesDetailActivity;

import java.util.List;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.ViewHolder> {

    private static final String TAG = "showtv";

    public List<Season> seasons;

    public SeriesDetailActivity activity;

    private LinearLayout container;

    private SeasonClickListener listener;

    private Context context;

    public SeasonAdapter(SeriesDetailActivity seriesDetailActivity, List<Season> seasonList, LinearLayout recyclerviewContainer) {
        this.seasons = seasonList;
        this.container = recyclerviewContainer;
        // The detail activity serves as both the click listener and the public activity reference.
        this.listener = seriesDetailActivity;
        this.activity = seriesDetailActivity;
    }

    public SeasonAdapter(SeasonClickListener listener, List<Season> seasonList) {
        this.listener = listener;
        this.seasons = seasonList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View season = inflater.inflate(R.layout.row_season_item, parent, false);
        return new ViewHolder(season);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final Season season = seasons.get(position);

        viewHolder.seasonNumber.setText(season.getNumber());

        viewHolder.mainView.setOnClickListener(v -> {
            // The listener runs before the flags change, so during the callback the previously
            // selected season still reads as selected.
            listener.handleSeasonClick(season, position);
            handleSelectedSeason(position);
        });

        // Both branches set all three states because a recycled view keeps whatever the previous
        // season left on it.
        if(season.isSelected()) {
            viewHolder.mainView.setSelected(true);
            viewHolder.mainView.setActivated(true);
            viewHolder.mainView.requestFocus();
        } else {
            viewHolder.mainView.setSelected(false);
            viewHolder.mainView.setActivated(false);
            viewHolder.mainView.clearFocus();
        }

    }

    private void handleSelectedSeason(int index) {

        // Clears every flag so that only the season at index stays selected; notifyDataSetChanged
        // then rebinds all rows to match.
        for(Season season: seasons) {
            season.setSelected(false);
        }

        seasons.get(index).setSelected(true);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView seasonNumber;
        public View mainView, vISelected;

        public ViewHolder(View view) {
            super(view);

            mainView = view;
            seasonNumber = view.findViewById(R.id.season_number);
            // The width is read when each holder is created, not when it is bound.
            int width = container.getWidth();
            // Five seasons per row, each followed by an 18px end margin
            int viewWidth = (width / 5) - 18;
            // For example, a 1000px container gives 200 - 18 = 182px per row, and with the 18px
            // margins five rows take exactly 1000px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT );
            params.setMarginEnd(18);
            mainView.setLayoutParams(params);
        }
    }

}
