package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.melverio.R;
import com.melverio.model.MainBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the home screen's top row: the main banners. Focus hands the banner to focusCallback
 * (the background cross-fade), a click hands it to clickCallback.
 */
public final class ProgressCallback extends RecyclerView.Adapter<ProgressCallback.TopRowHolder> {

    public interface BannerClickCallback {
        void onItemClick(Object item);
    }

    public interface BannerFocusCallback {
        void onBannerFocused(MainBanner banner);
    }

    public final Context context;
    public final BannerClickCallback clickCallback;
    public final BannerFocusCallback focusCallback;
    public List<MainBanner> banners = new ArrayList<>();

    public ProgressCallback(Context context, BannerClickCallback clickCallback, BannerFocusCallback focusCallback) {
        this.context = context;
        this.clickCallback = clickCallback;
        this.focusCallback = focusCallback;
    }

    @NonNull
    @Override
    public TopRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_banner, parent, false);
        return new TopRowHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopRowHolder holder, int position) {
        MainBanner banner = banners.get(position);
        holder.title.setText(banner.getTitle());
        holder.tag.setVisibility(View.GONE);
        Glide.with(context)
                .load(banner.getPosterImage())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_movie_image).error(R.drawable.default_movie_image))
                .into(holder.image);
        holder.focusBorder.setFocusable(true);
        holder.focusBorder.setClickable(true);
        holder.focusBorder.setOnFocusChangeListener((v, hasFocus) -> {
            float scale = hasFocus ? 1.08f : 1.0f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
            holder.card.setCardElevation(hasFocus ? 16.0f : 4.0f);
            if (hasFocus && focusCallback != null) {
                focusCallback.onBannerFocused(banner);
            }
        });
        holder.focusBorder.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.onItemClick(banner);
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    /** A banner card of the top row (the item layout of the group rows). */
    public static final class TopRowHolder extends RecyclerView.ViewHolder {
        public final View focusBorder;
        public final MaterialCardView card;
        public final ImageView image;
        public final TextView title;
        public final TextView tag;

        public TopRowHolder(View itemView) {
            super(itemView);
            focusBorder = itemView.findViewById(R.id.banner_focus_border);
            card = itemView.findViewById(R.id.banner_card);
            image = itemView.findViewById(R.id.banner_image);
            title = itemView.findViewById(R.id.banner_title);
            tag = itemView.findViewById(R.id.banner_tag);
        }
    }
}
