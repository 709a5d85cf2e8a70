/*
 * Shows a numbered list of channels with a logo, a name and a favorite mark, and keeps one
 * selected index that is drawn with the activated state and white text. Full binds run through the
 * typed onBindViewHolder overload. It also picks the row background from the theme stored in
 * AppRepository and attaches click, long-click and key listeners built from this adapter. Binds
 * carrying the "favorite_update" payload refresh only the favorite mark and the activated state.
 * The Context is captured in onCreateViewHolder, so binding and setSelectedIndex depend on a view
 * holder having been created first.
 */
package com.melverio.channel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melverio.R;
import com.melverio.model.Channel;

import app.ui.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

import app.handlers.AppRepository;

import app.channel.listener.ItemClickListener;
import app.channel.listener.ChannelLongClickListener;
import app.channel.listener.ChannelKeyListener;
import app.channel.listener.ChannelActionCallback;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public final ChannelActionCallback fragment;
    public ArrayList<Channel> channels;
    /**
     * Null until onCreateViewHolder first runs. Binding and setSelectedIndex both read it.
     */
    public Context context;
    /**
     * -1 means no selection, so no row is activated.
     */
    public int selectedIndex = -1;

    /**
     * The new index is stored at once, but the rebinds are posted to the UI thread. If context is
     * not an Activity, for example before any row was created, no row is rebound. The posted code
     * reads selectedIndex when it runs, not when it was posted. For example, going from 3 to 7
     * rebinds rows 3 and 7; going from -1 rebinds only the new row.
     */
    public final void setSelectedIndex(int index) {
        final int oldIndex = selectedIndex;
        selectedIndex = index;
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (oldIndex >= 0) notifyItemChanged(oldIndex);
                    if (selectedIndex >= 0) notifyItemChanged(selectedIndex);
                }
            });
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed full-bind overload below.
        onBindViewHolder((ChannelViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Glide, AppRepository and colour lookups during binding, and for
        // setSelectedIndex.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.row_channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        // A notifyItemChanged without a payload arrives here with an empty list and causes a full
        // rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
            return;
        }
        
        Channel channel = channels.get(position);
        // Only the "favorite_update" payload is handled. A list holding only other payloads leaves
        // the row unchanged.
        for (Object payload : payloads) {
            if ("favorite_update".equals(payload)) {
                // The loading spinner is hidden in both branches, both here and in the full bind.
                if (channel.isFavorite()) {
                    viewHolder.favoriteView.setVisibility(View.VISIBLE);
                    viewHolder.loadingView.setVisibility(View.GONE);
                } else {
                    viewHolder.favoriteView.setVisibility(View.GONE);
                    viewHolder.loadingView.setVisibility(View.GONE);
                }
                boolean isSelected = (position == selectedIndex);
                viewHolder.itemView.setActivated(isSelected);
            }
        }
    }

    public final void onBindViewHolder(ChannelViewHolder holder, int position) {
        Channel channel = channels.get(position);
        // The shown number is the list position plus one, so position 0 reads "1" and the numbers
        // follow list order.
        holder.numberView.setText(String.valueOf(position + 1));
        holder.nameView.setText(channel.getName());

        // With no logo the view is INVISIBLE rather than GONE, so it still takes up its space and
        // the names stay aligned from row to row.
        if (channel.getLogoLink() != null && !channel.getLogoLink().isEmpty()) {
            holder.logoView.setVisibility(View.VISIBLE);
            Glide.with(context).load(channel.getLogoLink()).into(holder.logoView);
        } else {
            holder.logoView.setVisibility(View.INVISIBLE);
        }

        if (channel.isFavorite()) {
            holder.favoriteView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
        } else {
            holder.favoriteView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
        }

        // The selected row is marked activated and later given white text. Every other row gets
        // the theme text colour.
        boolean isSelected = (position == selectedIndex);
        holder.itemView.setActivated(isSelected);
        
        // Check theme and apply appropriate background
        AppRepository repo = AppRepository.getInstance(context);
        String theme = repo.getAppTheme();
        // Only the exact value "light" picks the light background. Any other value, including
        // null, uses the default style.
        if ("light".equals(theme)) {
            holder.itemView.setBackgroundResource(R.drawable.channel_kotlin_style_light);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.channel_kotlin_style);
        }

        int textColor = ThemeHelper.getTextColor(context);
        
        if (isSelected) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.numberView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setTextColor(textColor);
            holder.numberView.setTextColor(textColor);
        }

        // Each listener is rebuilt on every bind and captures the position and channel as they
        // were at bind time.
        holder.itemView.setOnClickListener(new ItemClickListener(position, 0, this, channel));
        holder.itemView.setOnLongClickListener(new ChannelLongClickListener(this, channel));
        holder.itemView.setOnKeyListener(new ChannelKeyListener(this, position));
    }

    @Override
    public final int getItemCount() {
        // channels must not be null here; unlike the other adapters, there is no null check.
        return channels.size();
    }

    public ChannelAdapter(ChannelActionCallback channelListFragment, ArrayList channels) {
        this.fragment = channelListFragment;
        this.channels = channels;
    }

    /**
     * This is an inner class, not a static one, so its focus listener can read the adapter's
     * selectedIndex.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView numberView;
        public final ImageView logoView;
        public final ImageView favoriteView;
        public final ProgressBar loadingView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.channel_name);
            this.numberView = itemView.findViewById(R.id.channel_number);
            this.logoView = itemView.findViewById(R.id.channel_logo);
            this.favoriteView = itemView.findViewById(R.id.channel_favorite);
            this.loadingView = itemView.findViewById(R.id.channel_favorite_loading);

            // Text colour priority: the selected row stays white, a focused row that is not
            // selected turns light_red, and otherwise the theme text colour is used. For example,
            // focusing row 4 while row 2 is selected turns only row 4 red.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    int position = ChannelViewHolder.this.getAdapterPosition();
                    // A holder that is not bound to a position, such as one being removed, is left
                    // unchanged.
                    if (position == RecyclerView.NO_POSITION) return;

                    boolean isSelected = (position == selectedIndex);
                    int textColor = ThemeHelper.getTextColor(v.getContext());
                    
                    if (isSelected) {
                        nameView.setTextColor(v.getContext().getResources().getColor(R.color.white));
                        numberView.setTextColor(v.getContext().getResources().getColor(R.color.white));
                    } else if (hasFocus) {
                        nameView.setTextColor(v.getContext().getResources().getColor(R.color.light_red));
                        numberView.setTextColor(v.getContext().getResources().getColor(R.color.light_red));
                    } else {
                        nameView.setTextColor(textColor);
                        numberView.setTextColor(textColor);
                    }
                }
            });
        }
    }
}
