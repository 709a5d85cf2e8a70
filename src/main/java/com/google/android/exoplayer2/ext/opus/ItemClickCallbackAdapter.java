/*
 * Routes leanback item clicks and subtitle style changes to the object held in target. A click
 * first records the clicked item's index in its host's adapter, found by reference identity. It
 * then either hands a banner to MainActivity or opens a series or movie detail screen. A style
 * change passes its three values straight to the player activity. The caller must pair kind and
 * target so that the casts on the chosen path succeed; a mismatch throws ClassCastException.
 */
package com.google.android.exoplayer2.ext.opus;

import app.subtitle.SubtitleStyleDialog;

import android.content.Intent;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.melverio.CategoryFragment;
import com.melverio.MainActivity;
import com.melverio.model.Banner;
import com.melverio.model.Movie;
import com.melverio.model.Series;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.EpisodePlayerActivity;
import com.melverio.series.SeriesDetailActivity;

import app.handlers.ContentGridFragment;

import java.net.CookieManager;

/**
 * kind affects only onItemClick: 2 handles banner clicks in a CategoryFragment, and any other
 * value handles grid items in a ContentGridFragment. The style callback ignores kind and casts
 * target directly.
 */
public final class ItemClickCallbackAdapter implements OnItemViewClickedListener, SubtitleStyleDialog.StyleChangeListener {
    public final int kind;
    public final Object target;

    public ItemClickCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object obj, RowPresenter.ViewHolder rowViewHolder, Row row) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 2:
                CategoryFragment categoryFragment = (CategoryFragment) target;
                boolean gifShown = CategoryFragment.ramadanGifShown;
                Banner banner = (Banner) obj;
                // Scans rowAdapter for the exact object clicked (==, not equals). If it is absent,
                // pendingPosition keeps its old value and the banner is still handled.
                int bannerIndex = 0;
                while (true) {
                    if (bannerIndex >= categoryFragment.rowAdapter.size()) {
                        break;
                    } else if (categoryFragment.rowAdapter.get(bannerIndex) == obj) {
                        categoryFragment.pendingPosition = bannerIndex;
                        break;
                    } else {
                        bannerIndex++;
                    }
                }
                banner.getTitle();
                banner.getType();
                banner.getRelationId();
                // Banner handling is delegated to MainActivity. When getActivity() returns null the click is
                // dropped; any other activity type throws ClassCastException.
                MainActivity mainActivity = (MainActivity) categoryFragment.getActivity();
                if (mainActivity != null) {
                    mainActivity.onBannerClick(banner);
                    return;
                }
                return;
            default:
                // Any kind other than 2 lands here, so target must be a ContentGridFragment.
                ContentGridFragment contentGridFragment = (ContentGridFragment) target;
                int itemIndex = 0;
                // Same identity lookup as the banner case, recorded in pendingSelectedPosition instead.
                while (true) {
                    if (itemIndex >= contentGridFragment.adapter.size()) {
                        break;
                    } else if (contentGridFragment.adapter.get(itemIndex) == obj) {
                        contentGridFragment.pendingSelectedPosition = itemIndex;
                        break;
                    } else {
                        itemIndex++;
                    }
                }
                // Series is tested before Movie. An item that is neither type is recorded in
                // pendingSelectedPosition but opens no screen.
                if (obj instanceof Series) {
                    Intent intent = new Intent(contentGridFragment.getActivity(), SeriesDetailActivity.class);
                    // The id is sent as a String extra, so id 7 is sent as "7"; the movie branch
                    // does the same under movie_id.
                    intent.putExtra("series_id", String.valueOf(((Series) obj).getId()));
                    contentGridFragment.startActivity(intent);
                    return;
                } else if (obj instanceof Movie) {
                    Intent intent = new Intent(contentGridFragment.getActivity(), MovieDetailActivity.class);
                    intent.putExtra("movie_id", String.valueOf(((Movie) obj).getId()));
                    contentGridFragment.startActivity(intent);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override // app.subtitle.SubtitleStyleDialog.StyleChangeListener
    public final void onStyleChanged(float value, int first, int second) {
        // The three values reach applySubtitleStyle unchanged and in the same order. This path
        // does not read kind, so target must be an EpisodePlayerActivity however the adapter was
        // built.
        EpisodePlayerActivity episodePlayerActivity = (EpisodePlayerActivity) this.target;
        CookieManager cookieManager = EpisodePlayerActivity.cookieManager;
        episodePlayerActivity.applySubtitleStyle(value, first, second);
    }
}
