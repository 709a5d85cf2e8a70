/*
 * RecyclerView adapter for live categories that tracks one selected and one focused position and
 * styles rows from them. Binding sets the name, loads the icon with Glide or hides it, applies the
 * state and attaches a click listener. The focus listener in each view holder updates
 * focusedPosition and restyles only that row. Selected rows get white bold text, focused rows
 * light red and all others the theme text colour, while the row background follows the app theme.
 */
package app.channel.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.model.LiveCategory;

import java.util.ArrayList;
import java.util.List;

import app.handlers.AppRepository;
import app.ui.ThemeHelper;

public final class LiveCategoryAdapter extends RecyclerView.Adapter {
    public final CategoryClickListener listener;
    public final List<LiveCategory> categories;
    /**
     * selectedPosition starts at row 0. focusedPosition starts at -1, the same value as
     * RecyclerView.NO_POSITION, meaning no row has focus.
     */
    public int selectedPosition = 0;
    public int focusedPosition = -1;
    public Context context;

    public LiveCategoryAdapter(CategoryClickListener listener, ArrayList<LiveCategory> categories, Context context) {
        this.listener = listener;
        this.categories = categories;
        this.context = context;
    }

    /**
     * Both the old and the new row are redrawn so the previous highlight clears. If the position
     * is unchanged, the same row is simply notified twice.
     */
    public final void setSelectedPosition(int position) {
        int prev = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(prev);
        notifyItemChanged(selectedPosition);
    }

    /**
     * Selection wins over focus, so a row that is both selected and focused keeps white bold text.
     */
    public final void updateItemState(CategoryViewHolder holder, int position) {
        boolean isSelected = (position == selectedPosition);
        boolean isFocused = (position == focusedPosition);

        holder.itemView.setSelected(isSelected);

        // Set background
        String headerTheme = AppRepository.getInstance(context).getAppTheme();
        // Any theme value other than "light", including null, picks the dark drawable.
        if ("light".equals(headerTheme)) {
            holder.itemView.setBackgroundResource(R.drawable.category_kotlin_style_light);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.category_kotlin_style);
        }

        // Set text color
        int themeColor = ThemeHelper.getTextColor(context);
        if (isSelected) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.nameView.setTypeface(null, android.graphics.Typeface.BOLD);
        } else if (isFocused) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.light_red));
            holder.nameView.setTypeface(null, android.graphics.Typeface.NORMAL);
        } else {
            holder.nameView.setTextColor(themeColor);
            holder.nameView.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) h;
        LiveCategory category = categories.get(position);

        holder.nameView.setText(category.getName());

        String iconUrl = category.getIconUrl();
        if (iconUrl != null && !iconUrl.isEmpty()) {
            holder.imageView.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context)
                    .load(iconUrl)
                    .into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        updateItemState(holder, position);
        holder.itemView.setOnClickListener(new CategoryItemClickListener(holder, this));
    }

    /**
     * Replaces the stored context with the parent's, and later binding and theme lookups use that
     * context.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.row_live_category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.category_name);
            imageView = itemView.findViewById(R.id.category_image);

            // Losing focus clears focusedPosition only while it still points at this row. This
            // keeps a newer focus set by another row from being erased, whichever order the
            // callbacks arrive in.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                int position = getAdapterPosition();
                // Holders that are not bound to an adapter position are ignored.
                if (position == RecyclerView.NO_POSITION) return;
                LiveCategoryAdapter a = getAdapter();

                if (hasFocus) {
                    int previousFocused = a.focusedPosition;
                    a.focusedPosition = position;
                } else {
                    int previousFocused = a.focusedPosition;
                    if (a.focusedPosition == position) {
                        a.focusedPosition = RecyclerView.NO_POSITION;
                    }
                }
                a.updateItemState(this, position);
            });
        }

        private LiveCategoryAdapter getAdapter() {
            return LiveCategoryAdapter.this;
        }
    }
}
