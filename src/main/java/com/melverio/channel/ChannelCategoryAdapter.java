package com.melverio.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;

import java.util.List;

/**
 * Grid cells of the old category screen: each shows a category name and hands it, with its
 * position, to the click listener.
 */
public final class ChannelCategoryAdapter extends RecyclerView.Adapter<ChannelCategoryAdapter.CategoryViewHolder> {
    public final ChannelCategoryClickListener listener;
    public final List<String> categories;

    public ChannelCategoryAdapter(ChannelCategoryClickListener listener, List<String> categories) {
        this.listener = listener;
        this.categories = categories;
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_live_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(CategoryViewHolder holder, int position) {
        String category = this.categories.get(position);
        holder.nameView.setText(category);
        holder.itemView.setOnClickListener(v -> this.listener.handleCategoryClick(category, position));
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.category_name);
        }
    }
}
