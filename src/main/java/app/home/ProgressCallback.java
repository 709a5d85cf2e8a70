package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melverio.R;
import com.melverio.model.MainBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the home screen's top row: the main banners. Focus hands the banner to focusCallback
 * (the background cross-fade), a click hands it to clickCallback. Its cards are the group rows'
 * banner cards (BannerAdapter's holder over the same item layout).
 */
public final class ProgressCallback extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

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
    public BannerAdapter.BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_banner, parent, false);
        return new BannerAdapter.BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerAdapter.BannerViewHolder holder, int position) {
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
}
