/*
 * Binds TrendingItem entries to grid cells inflated from item_trending, loading the poster from
 * getBestPosterImage with Glide. Each cell also shows the title, an optional rating and a badge
 * that appears only for movies or series. TrendingActivity.applyFilter replaces the public items
 * list and calls notifyDataSetChanged, so this adapter always shows the current filtered subset.
 * Clicks on a cell's focus wrapper go to the listener passed to the constructor, and focus changes
 * go to a ViewHolderFocusListener built with the argument 1.
 */
package com.melverio.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melverio.R;
import com.melverio.base.FocusBorderWrapper;
import com.melverio.model.TrendingItem;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;
import app.home.ViewHolderFocusListener;

public final class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingHolder> {

    public interface TrendingClickListener {
        void onItemClick(TrendingItem item);
    }

    public final Context context;
    public final TrendingClickListener listener;
    /**
     * Starts empty and is replaced wholesale by the activity; onBindViewHolder indexes it by
     * position, so it must match the count last reported.
     */
    public List<TrendingItem> items = new ArrayList<>();

    public static final class TrendingHolder extends RecyclerView.ViewHolder {
        public final FocusBorderWrapper focusWrapper;
        public final ImageView image;
        public final TextView title;
        public final TextView rating;
        public final TextView typeBadge;


        public TrendingHolder(View itemView) {
            super(itemView);
            // The badge is looked up by type_badge here, not by the tv_type_badge id that the
            // continue-watching cell uses.
            focusWrapper = itemView.findViewById(R.id.focus_border_wrapper);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            rating = itemView.findViewById(R.id.rating);
            typeBadge = itemView.findViewById(R.id.type_badge);


        }
    }

    public TrendingAdapter(Context context, TrendingClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TrendingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params only; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_trending, parent, false);
        return new TrendingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrendingHolder holder, int position) {
        TrendingItem item = items.get(position);

        // Image
        String posterUrl = item.getBestPosterImage();
        // The same default image serves as placeholder and error image, so a missing best poster
        // still fills the cell.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_movie_image) // placeholder
                .error(R.drawable.default_movie_image) // error
                .diskCacheStrategy(DiskCacheStrategy.ALL) // allow caching
                .centerCrop();

        Glide.with(context)
                .load(posterUrl)
                .apply(options)
                .into(holder.image);

        // Title
        holder.title.setText(item.getTitle());

        // Rating
        if (item.getRating() != null && !item.getRating().isEmpty()) {
            // A null or empty rating hides the view; the visible branch resets visibility because
            // recycled cells may have been hidden before.
            holder.rating.setText(item.getRating());
            holder.rating.setVisibility(View.VISIBLE);
        } else {
            holder.rating.setVisibility(View.GONE);
        }

        // Type Badge
        if (item.isMovie()) {
            // isMovie is checked first, so an item that reports both types gets the movie badge,
            // while one that reports neither gets no badge.
            holder.typeBadge.setText(R.string.movie);
            holder.typeBadge.setBackgroundResource(R.drawable.badge_movie_bg);
            holder.typeBadge.setVisibility(View.VISIBLE);
        } else if (item.isSeries()) {
            holder.typeBadge.setText(R.string.series);
            holder.typeBadge.setBackgroundResource(R.drawable.badge_series_bg);
            holder.typeBadge.setVisibility(View.VISIBLE);
        } else {
            holder.typeBadge.setVisibility(View.GONE); // no badge for other types
        }

        // Click and focus handling
        holder.focusWrapper.setOnClickListener(v -> {
            // Clicks on a holder with no current position are dropped; otherwise the item captured
            // at bind time goes to the listener.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(item);
            }
        });
        // The focus listener gets the holder and 1, where the continue-watching adapter passes 0.
        holder.focusWrapper.setOnFocusChangeListener(new ViewHolderFocusListener(holder, 1));
        holder.focusWrapper.setFocusable(true);
        holder.focusWrapper.setClickable(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
