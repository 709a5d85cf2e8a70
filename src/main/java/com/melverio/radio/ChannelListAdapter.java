/*
 * Feeds a horizontal strip of station cards, each showing a name, a logo and a now-playing ring on
 * the card whose position equals selectedIndex. Logos start padded and fit-centred for the
 * placeholder. ChannelLogoListener then switches a card to edge-to-edge centre crop once its image
 * arrives, or back to padding on failure. Each card's click is handed to a
 * RadioStationClickListener built from this adapter, the bound station and the holder.
 */
package com.melverio.radio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melverio.R;
import com.melverio.model.Radio;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import app.radio.ui.RadioStationClickListener;

public final class ChannelListAdapter extends RecyclerView.Adapter {

    // Implemented by the player's station click callback
    public interface OnChannelClickListener {
    }

    public static void applyLogoPadding(ImageView logo) {
        // 16dp is rounded to the nearest pixel: at density 1.5 that is 24 + 0.5 = 24.5, truncated
        // to 24px.
        int padPx = (int) (16 * logo.getResources().getDisplayMetrics().density + 0.5f);
        logo.setPadding(padPx, padPx, padPx, padPx);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public final List<Radio> stations;
    public final OnChannelClickListener listener;
    public int selectedIndex;

    public ChannelListAdapter(ArrayList<Radio> stations, int selectedIndex,
            OnChannelClickListener listener) {
        // The list reference is stored as given, so the caller and this adapter read the same
        // list.
        this.stations = stations;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_radio_player_card, parent, false);
        return new ChannelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder vh = (ChannelViewHolder) holder;
        Radio r = stations.get(position);
        vh.nameView.setText(r.getName() != null ? r.getName() : "");

        if (r.getLogoLink() != null && !r.getLogoLink().trim().isEmpty()) {
            // Padding is reset before every load because a recycled holder may still carry the
            // centre-crop layout of an earlier successful load.
            applyLogoPadding(vh.logo);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_radio)
                    .error(R.drawable.ic_radio)
                    .transform(new CenterCrop());
            Glide.with(vh.itemView.getContext())
                    .load(r.getLogoLink())
                    .apply(options)
                    .listener(new ChannelLogoListener(vh))
                    .into(vh.logo);
        } else {
            // Clearing cancels any pending load for this recycled card so it cannot later replace
            // the fallback icon.
            Glide.with(vh.itemView.getContext()).clear(vh.logo);
            applyLogoPadding(vh.logo);
            vh.logo.setImageResource(R.drawable.ic_radio);
        }

        boolean isSelected = position == selectedIndex;
        vh.nowPlayingRing.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        vh.itemView.setOnClickListener(new RadioStationClickListener(this, r, vh));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return stations == null ? 0 : stations.size();
    }

    /**
     * Looks up the three child views once per inflated card so binding does not search the
     * hierarchy again.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logo;
        public final TextView nameView;
        public final View nowPlayingRing;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.card_logo);
            nameView = itemView.findViewById(R.id.card_name);
            nowPlayingRing = itemView.findViewById(R.id.now_playing_ring);
        }
    }
}
