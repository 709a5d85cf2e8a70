/*
 * The outer RecyclerView adapter for the home screen. Each row shows a HomeGroup title above a
 * HorizontalGridView whose items come from a new BannerAdapter built on every bind. The focus and
 * click callbacks given to the constructor are passed to every inner adapter, so all banners in
 * all groups report to the same handlers. When bannerAdapter is set, each inner adapter also gets
 * a GroupKeyListener with the row position, which moves focus on an UP press from row 0.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.model.Banner;
import com.melverio.model.HomeGroup;

import java.util.ArrayList;
import java.util.List;

public final class HomeGroupAdapter extends RecyclerView.Adapter<HomeGroupAdapter.GroupViewHolder> {

    public final Context context;
    public List<HomeGroup> groups = new ArrayList<>();

    public final BannerAdapter.BannerFocusCallback bannerFocusCallback;
    public final BannerAdapter.BannerClickListener bannerClickListener;

    // Callback for UP key navigation out of the banner rows
    public KeyNavigationCallback bannerAdapter;

    public HomeGroupAdapter(Context context,
                             BannerAdapter.BannerFocusCallback bannerFocusCallback,
                             BannerAdapter.BannerClickListener bannerClickListener) {
        this.context = context;
        this.bannerFocusCallback = bannerFocusCallback;
        this.bannerClickListener = bannerClickListener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_group_row, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // groups must hold at least position + 1 entries, or get throws.
        HomeGroup group = groups.get(position);

        // Set group title
        holder.title.setText(group.getTitle() != null ? group.getTitle() : "");

        // Setup nested horizontal banner row
        BannerAdapter innerAdapter = new BannerAdapter(context, bannerFocusCallback, bannerClickListener);
        // A null banner list becomes an empty list, so the inner adapter reports zero items
        // instead of throwing in getItemCount.
        List<Banner> groupBanners = group.getBanners();
        if (groupBanners == null) {
            groupBanners = new ArrayList<>();
        }
        if (groupBanners == null) {
            groupBanners = new ArrayList<>();
        }
        innerAdapter.banners = groupBanners;
        innerAdapter.notifyDataSetChanged();

        // Set UP key listener on the banner row
        // UP from the first row navigates to the top row
        if (bannerAdapter != null) {
            // GroupKeyListener casts bannerAdapter to LeanbackHomeFragment on every key event, so
            // whatever is assigned there must be that fragment. This must also be set before
            // setAdapter, because BannerAdapter reads keyListener at bind time.
            innerAdapter.keyListener = new GroupKeyListener(this, position);
        }

        HorizontalGridView bannerRow = holder.bannerRow;
        // This gives 16 pixels between banners. FOCUS_SCROLL_ITEM scrolls only enough to bring the
        // focused item into view. A null item animator turns off item change animations.
        bannerRow.setHorizontalSpacing(16);
        bannerRow.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        bannerRow.setItemAnimator(null);
        bannerRow.setAdapter(innerAdapter);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static final class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final HorizontalGridView bannerRow;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_group_title);
            bannerRow = itemView.findViewById(R.id.hgv_group_banners);
        }
    }

    /**
     * Declares no methods. The bannerAdapter field of this type is null-checked in
     * onBindViewHolder and cast to LeanbackHomeFragment in GroupKeyListener.
     */
    public interface KeyNavigationCallback {}
}
