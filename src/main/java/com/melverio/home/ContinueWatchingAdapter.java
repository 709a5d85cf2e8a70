/*
 * Binds a list of ContinueItem entries to grid cells inflated from item_continue_watching_grid.
 * Each cell loads its poster with Glide and shows the title, an optional rating and a
 * movie-or-series badge; movies with progress above zero also get a progress bar. The adapter
 * reads the list from the public items field. A caller that replaces that field must notify the
 * adapter, because getItemCount and onBindViewHolder both index into it. Clicks on a cell's focus
 * wrapper go to the listener passed to the constructor, and focus changes go to a
 * ViewHolderFocusListener built with the argument 0.
 */
package com.melverio.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melverio.R;
import com.melverio.base.FocusBorderWrapper;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.home.ContinueItem;
import app.home.ViewHolderFocusListener;

import com.bumptech.glide.request.RequestOptions;

/**
 * Adapter for "Continue Watching" grid items.
 */
public final class ContinueWatchingAdapter extends RecyclerView.Adapter<ContinueWatchingAdapter.ContinueWatchingHolder> {

    public interface ContinueClickListener {
        void onItemClick(ContinueItem item);
    }

    public final Context context;
    public final ContinueClickListener listener;
    /**
     * Starts as an empty list, so the adapter reports zero items until a caller assigns one;
     * onBindViewHolder reads it by position, so its size must match what RecyclerView was last
     * told.
     */
    public List<ContinueItem> items = new ArrayList<>();

    /**
     * Looks up each child view once per inflated cell, so rebinding a recycled cell does not
     * repeat the findViewById calls.
     */
    public static final class ContinueWatchingHolder extends RecyclerView.ViewHolder {
        public final FocusBorderWrapper focusWrapper;
        public final ImageView image;
        public final TextView title;
        public final TextView rating;
        public final TextView typeBadge;
        public final ProgressBar progressBar;


        public ContinueWatchingHolder(View itemView) {
            super(itemView);
            focusWrapper = itemView.findViewById(R.id.focus_border_wrapper);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            rating = itemView.findViewById(R.id.rating);
            typeBadge = itemView.findViewById(R.id.tv_type_badge);
            progressBar = itemView.findViewById(R.id.watch_progress_bar);


        }
    }

    public ContinueWatchingAdapter(Context context, ContinueClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ContinueWatchingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the cell its layout params, while
        // RecyclerView adds the view to the list itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_continue_watching_grid, parent, false);
        return new ContinueWatchingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContinueWatchingHolder holder, int position) {
        ContinueItem item = items.get(position);

        // Image
        String posterUrl = item.posterImage;
        // Placeholder and error use the same default image, so a cell with a null or failing
        // poster URL still shows a poster; the options object is rebuilt on every bind.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_movie_image) // placeholder
                .error(R.drawable.default_movie_image) // error
                .diskCacheStrategy(DiskCacheStrategy.ALL) // allow caching
                .centerCrop();

        // Loading into holder.image replaces any earlier Glide request on that recycled ImageView,
        // so a fast scroll does not show a previous item's poster.
        Glide.with(context)
                .load(posterUrl)
                .apply(options)
                .into(holder.image);

        // Title
        holder.title.setText(item.title);

        // Rating
        if (item.rating != null && !item.rating.isEmpty()) {
            holder.rating.setText(item.rating);
            holder.rating.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets visibility explicitly because a recycled holder keeps whatever
            // state its previous item left; a null or empty rating hides the view.
            holder.rating.setVisibility(View.GONE);
        }

        // Badge
        if (item.type == 1) {
            // Only type 1 gets the movie badge; every other value, including 0 or an unknown type,
            // falls to the series badge.
            holder.typeBadge.setText(R.string.movie);
            holder.typeBadge.setBackgroundResource(R.drawable.badge_movie_bg);
        } else {
            holder.typeBadge.setText(R.string.series);
            holder.typeBadge.setBackgroundResource(R.drawable.badge_series_bg);
        }
        holder.typeBadge.setVisibility(View.VISIBLE);

        // Watch progress indicator for movies (Continue Watching)
        if (item.type == 1 && item.percentage > 0) {
            // The bar shows only for type 1 with percentage above 0, for example type 1 with 45
            // shows 45 while type 2 with 45 or type 1 with 0 hides it; the value is passed
            // unchanged, so the bar clamps it to its own range.
            holder.progressBar.setProgress(item.percentage);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Click and focus handling
        holder.focusWrapper.setOnClickListener(v -> {
            // NO_POSITION means the holder was removed or is waiting on a layout update, and the
            // click is dropped; otherwise the item captured at bind time is sent, not one looked
            // up again by pos.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(item);
            }
        });
        holder.focusWrapper.setOnFocusChangeListener(new ViewHolderFocusListener(holder, 0));
        // Focus and clickability are set on the wrapper, not the root view, so D-pad selection and
        // the OK key both act on the bordered area.
        holder.focusWrapper.setFocusable(true);
        holder.focusWrapper.setClickable(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
