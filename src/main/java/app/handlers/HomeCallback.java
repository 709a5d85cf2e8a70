/*
 * RxJava consumer bound to a LegacyHomeActivity, with kind choosing the handling. Kind 0 fills the
 * banner carousel from a home-page response. Kind 1 opens the live player for a list of
 * categories. Any other kind treats the value as an error and shows a short toast. Each case casts
 * the value to the type it expects.
 */
package app.handlers;

import android.view.View;

import app.home.BannerAdapter;

import com.melverio.LegacyHomeActivity;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.HomeGroup;
import com.melverio.model.HomePageResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class HomeCallback implements Consumer {

    public final LegacyHomeActivity field;
    public final int kind;

    public HomeCallback(LegacyHomeActivity field, int kind) {
        this.kind = kind;
        this.field = field;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0 -> {
                HomePageResponse response = (HomePageResponse) value;
                field.bannerLoading.setVisibility(View.GONE);

                ArrayList allBanners = new ArrayList<>();
                // A null response or data gives no banners. Null groups and groups without banners
                // are skipped, and banners from all groups are joined in response order.
                if (response != null && response.getData() != null) {
                    for (HomeGroup group : response.getData()) {
                        if (group == null) continue;
                        if (group.getBanners() != null) {
                            allBanners.addAll(group.getBanners());
                        }
                    }
                }

                // Only replace the current banners when the response contained some
                if (!allBanners.isEmpty()) {
                    // The loading view is already hidden even when this block is skipped. Clearing
                    // and refilling keeps the same list object, which is then handed to the
                    // adapter before the full redraw.
                    field.bannerItems.clear();
                    field.bannerItems.addAll(allBanners);
                    BannerAdapter adapter = field.bannerAdapter;
                    ArrayList items = field.bannerItems;
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    adapter.banners = items;
                    adapter.notifyDataSetChanged();

                    field.bannerItems.size();
                }
            }
            case 1 -> {
                List allCategories = (List) value;
                if (allCategories != null && !allCategories.isEmpty()) {
                    // Open the player with all categories, selecting and auto-playing the first one.
                    allCategories.size();
                    android.content.Intent playerIntent = new android.content.Intent(field, ChannelPlayerActivityNew.class);
                    // The list is copied into an ArrayList so the extra is Serializable. The first
                    // category must itself be Serializable, or the cast throws.
                    playerIntent.putExtra("live_categories", new java.util.ArrayList<>(allCategories));
                    playerIntent.putExtra("selected_category", (java.io.Serializable) allCategories.get(0));
                    playerIntent.putExtra("auto_play_first", true);
                    field.startActivity(playerIntent);
                } else {
                    // An empty or null category list only shows the failure toast and starts
                    // nothing.
                    android.widget.Toast.makeText(field, R.string.message_category_failure, android.widget.Toast.LENGTH_SHORT).show();
                }
            }
            default -> {
                Throwable e = (Throwable) value;
                // The toast text is fixed and does not include the throwable's details.
                android.widget.Toast.makeText(field, "Error loading channel", android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }
}
