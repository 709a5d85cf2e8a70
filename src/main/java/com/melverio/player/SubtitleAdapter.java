/*
 * Shows each Subtitle as a radio-button row labelled with the subtitle's name, with its checked
 * state taken from the model's selected flag. Taps go to the SubtitleClickListener given at
 * construction.
 */
package com.melverio.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.model.Subtitle;

import java.util.List;

public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.ViewHolder> {

    private final static String TAG = "showtv";

    private SubtitleClickListener listener;

    private List<Subtitle> subtitleList;

    public SubtitleAdapter(SubtitleClickListener listener, List<Subtitle> subtitleList) {
        this.listener = listener;
        this.subtitleList = subtitleList;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton subtitle;


        public ViewHolder(View itemView) {
            super(itemView);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subtitle, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Subtitle subtitle = subtitleList.get(position);

        holder.subtitle.setText(subtitle.getName());
        // The model's flag is applied on every bind, so whatever the button shows after a tap is
        // replaced by isSelected at the next rebind.
        holder.subtitle.setChecked(subtitle.isSelected());

        // position is the value captured at bind time; it is not read again when the tap happens.
        holder.subtitle.setOnClickListener(v -> {
            listener.handleSubtitleClick(subtitle, position);
        });
    }

    @Override
    public int getItemCount() {
        return subtitleList.size();
    }
}
