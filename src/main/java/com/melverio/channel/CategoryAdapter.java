/*
 * Shows a list of LiveCategory entries as rows with a name and an icon, and keeps one stored
 * selection that is drawn through the view's selected state. onBindViewHolder fills each row,
 * loading the icon through Glide or a built-in drawable, and attaches click and focus listeners. A
 * click moves the selection through setSelectedPosition and then passes the category to the
 * ChannelPlayerActivityNew behind the listener. A focused row is also drawn as selected, so the
 * focused row and the stored selection can both be highlighted at once.
 */
package com.melverio.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melverio.R;
import com.melverio.model.LiveCategory;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    public final List<LiveCategory> categories;
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    public int selectedPosition = 0;
    public final CategoryListener listener;

    /**
     * Positions outside 0 to getItemCount() - 1 are ignored. Both the old and new rows are rebound
     * so the highlight moves; for example, going from 2 to 5 rebinds rows 2 and 5.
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
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        LiveCategory category = this.categories.get(position);
        viewHolder.nameView.setText(category.getName());
        // Category id -999 gets the built-in favorite icon. Clearing Glide first cancels any load
        // still pending on this recycled view, so it cannot later replace the drawable.
        if (category.getId() == -999) {
            RequestManager glideRequests = Glide.with(viewHolder.itemView.getContext());
            glideRequests.clear(viewHolder.iconView);
            viewHolder.iconView.setImageResource(R.drawable.ic_category_favorite);
        } else {
            String iconUrl = category.getIconUrl();
            // A null or empty URL takes the else branch. The placeholder and error options show
            // the default icon while the image loads or if it fails.
            if (iconUrl != null && !iconUrl.isEmpty()) {
                RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_category_default).error(R.drawable.ic_category_default);
                Glide.with(viewHolder.itemView.getContext())
                    .load(iconUrl).apply(options).into(viewHolder.iconView);
            } else {
                Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.iconView);
                viewHolder.iconView.setImageResource(R.drawable.ic_category_default);
            }
        }
        // The count view is null when the layout has no category_count view. When present, it is
        // always hidden.
        if (viewHolder.countView != null) {
            viewHolder.countView.setVisibility(View.GONE);
        }
        // The selected state is set on every bind so a recycled row does not keep an old
        // highlight.
        viewHolder.itemView.setSelected(position == selectedPosition);
        viewHolder.itemView.setOnClickListener(v -> {
            // A click selects the category and loads its channels into the player's list.
            int clicked = viewHolder.getAdapterPosition();
            // getAdapterPosition is read at click time rather than using the bound position,
            // because rows may have moved since binding. NO_POSITION means the row is being
            // removed.
            if (clicked != RecyclerView.NO_POSITION && listener != null) {
                setSelectedPosition(clicked);
                // The listener passed to the constructor must be a ChannelPlayerActivityNew, or
                // this cast throws ClassCastException.
                ChannelPlayerActivityNew activity = (ChannelPlayerActivityNew) listener;
                activity.lastSelectedIndex = clicked;
                activity.loadCategoryChannels(category);
            }
        });
        // When the row loses focus, it stays selected only if it is still the stored selection.
        viewHolder.itemView.setOnFocusChangeListener((v, hasFocus) ->
                v.setSelected(hasFocus || viewHolder.getAdapterPosition() == selectedPosition));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_new, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView countView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.category_image);
            this.nameView = itemView.findViewById(R.id.category_name);
            this.countView = itemView.findViewById(R.id.category_count);
        }
    }

    /**
     * This interface declares no methods. It only types the listener reference that the click
     * handler casts.
     */
    public interface CategoryListener { }

    /**
     * The given list is kept as the backing list itself, so changes made to it through other
     * references show up here after a notify.
     */
    public CategoryAdapter(ArrayList categories, CategoryListener listener) {
        this.categories = categories;
        this.listener = listener;
    }
}
