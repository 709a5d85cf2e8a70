/*
 * Feeds a list of Banner items into a RecyclerView. It inflates one item layout per row and binds
 * each row with its title, a Glide-loaded poster, and focus, click and optional key handlers on
 * the focus border view. Focus changes go to BannerFocusListener, which reads this adapter's
 * callback. Clicks go to a ChannelClickListener built with this adapter, the value 2 and the
 * banner. The owner assigns banners and keyListener directly, and bind reads both.
 */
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.melverio.R;
import com.melverio.model.Banner;

import java.util.ArrayList;
import java.util.List;

public final class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    public final Context context;
    public final BannerFocusCallback callback;
    public final BannerClickListener clickListener;
    /**
     * The owner replaces this list by plain assignment, as HomeGroupAdapter does with a group's
     * list. getItemCount and onBindViewHolder then read it as it is.
     */
    public List<Banner> banners = new ArrayList<>();
    /**
     * This is read only during onBindViewHolder, so rows that are already bound do not pick up a
     * later assignment until they bind again.
     */
    public View.OnKeyListener keyListener;

    /**
     * BannerFocusListener calls this when a banner's border gains focus. The field holding it may
     * be null, and then nothing is reported.
     */
    public interface BannerFocusCallback {
        void onBannerFocused(Banner banner);
    }

    public interface BannerClickListener {
        void onBannerClick(Banner banner);
    }

    public BannerAdapter(Context context, BannerFocusCallback callback, BannerClickListener clickListener) {
        this.context = context;
        this.callback = callback;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because the RecyclerView adds it to the
        // parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // A position outside banners throws here, so the list must not shrink without the adapter
        // being notified.
        Banner banner = banners.get(position);

        holder.title.setText(banner.getTitle());

        // The same drawable is shown while the image loads and when it fails.
        // DiskCacheStrategy.ALL keeps both the source and the transformed images on disk.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop())
                .placeholder(R.drawable.default_movie_image)
                .error(R.drawable.default_movie_image);
        Glide.with(context)
                .load(banner.getPosterImage())
                .apply(options)
                .into(holder.image);

        // Tag badge is not shown
        holder.tag.setVisibility(View.GONE);

        // Setup focus with animation
        holder.focusBorder.setOnFocusChangeListener(new BannerFocusListener(this, holder, banner));
        holder.focusBorder.setOnClickListener(new app.channel.listener.ChannelClickListener(this, 2, banner));
        // Focusable and clickable are set on every bind, so the border view is the element that
        // takes D-pad focus and clicks.
        holder.focusBorder.setFocusable(true);
        holder.focusBorder.setClickable(true);

        // Set key listener if set
        if (keyListener != null) {
            holder.focusBorder.setOnKeyListener(keyListener);
        }
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    /**
     * Looks up the five child views once per inflated row. The ids must exist in
     * item_bottom_banner, or the fields are null and binding throws.
     */
    public static final class BannerViewHolder extends RecyclerView.ViewHolder {
        public final View focusBorder;
        public final MaterialCardView card;
        public final ImageView image;
        public final TextView title;
        public final TextView tag;

        public BannerViewHolder(View itemView) {
            super(itemView);
            focusBorder = itemView.findViewById(R.id.banner_focus_border);
            card = itemView.findViewById(R.id.banner_card);
            image = itemView.findViewById(R.id.banner_image);
            title = itemView.findViewById(R.id.banner_title);
            tag = itemView.findViewById(R.id.banner_tag);
        }
    }
}
