/*
 * Shows channels as grid cells with a zero-padded number, a logo and a name, and tracks two
 * separate indices. playingPosition is drawn with the playing indicator, the optional dot and the
 * activated state. selectedPosition is drawn with the selected state, so one cell can be both.
 * setSelectedPosition moves the selection and rebinds the two cells involved. Click and focus
 * handling is done by ChannelItemClickListener and ChannelFocusListener, which receive this
 * adapter and the view holder.
 */
package com.melverio.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melverio.R;
import com.melverio.model.Channel;

import java.util.ArrayList;
import java.util.List;

import app.channel.listener.ChannelItemClickListener;
import app.channel.listener.ChannelFocusListener;

public final class ChannelGridAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports zero cells.
     */
    public List<Channel> channels;
    /**
     * This field can be written directly, and nothing here rebinds cells when it changes, so the
     * writer must notify the adapter.
     */
    public int playingPosition;
    public final GridListener listener;
    public int selectedPosition = 0;

    /**
     * Positions outside the current item range are ignored. The old and new cells are both
     * rebound, and when they are the same cell it is rebound twice.
     */
    public final void setSelectedPosition(int position) {
        if (position >= 0 && position < this.getItemCount()) {
            final int oldPos = this.selectedPosition;
            this.selectedPosition = position;
            this.notifyItemChanged(oldPos);
            this.notifyItemChanged(this.selectedPosition);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridViewHolder viewHolder = (GridViewHolder) holder;
        Channel channel = this.channels.get(position);
        // The number is padded to two digits: position 0 shows "01", and position 99 shows "100".
        String numberText = String.format("%02d", position + 1);
        viewHolder.numberView.setText(numberText);
        String name = channel.getName();
        viewHolder.nameView.setText(name);
        String logoUrl = channel.getLogoLink();
        // With no logo, the pending Glide load on this recycled view is cleared before the
        // placeholder is set, so a late load cannot replace it.
        if (logoUrl != null && !logoUrl.isEmpty()) {
            Glide.with(viewHolder.itemView.getContext()).load(logoUrl).into(viewHolder.logoView);
        } else {
            Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.logoView);
            viewHolder.logoView.setImageResource(R.drawable.ic_channel_placeholder);
        }
        boolean isPlaying = (position == playingPosition);
        viewHolder.playingIndicator.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        // The dot is optional in the layout, so it is null-checked; the indicator is not.
        if (viewHolder.playingDot != null) {
            viewHolder.playingDot.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }
        viewHolder.itemView.setActivated(isPlaying);
        // The selection is tracked separately from the playing cell, so focus navigation can move
        // away from the channel that is playing.
        viewHolder.itemView.setSelected(position == selectedPosition);
        viewHolder.itemView.setOnClickListener(new ChannelItemClickListener(this, viewHolder, channel));
        viewHolder.itemView.setOnFocusChangeListener(new ChannelFocusListener(this, viewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_new, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    public static final class GridViewHolder extends RecyclerView.ViewHolder {
        public final TextView numberView;
        public final ImageView logoView;
        public final TextView nameView;
        public final ImageView playingIndicator;
        public final View playingDot;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.numberView = itemView.findViewById(R.id.channel_number);
            this.logoView = itemView.findViewById(R.id.channel_logo);
            this.nameView = itemView.findViewById(R.id.channel_name);
            this.playingIndicator = itemView.findViewById(R.id.playing_indicator);
            this.playingDot = itemView.findViewById(R.id.playing_indicator_dot);
        }
    }

    /**
     * This interface declares no methods.
     */
    public interface GridListener { }

    public ChannelGridAdapter(ArrayList channels, int playingPosition, GridListener listener) {
        this.channels = channels;
        this.playingPosition = playingPosition;
        this.listener = listener;
    }
}
