package com.google.android.exoplayer2.ext.opus;

import app.subtitle.SubtitleStyleDialog;

import android.content.Intent;

import androidx.leanback.widget.ItemClickListener;

import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import com.google.android.exoplayer2.decoder.SimpleDecoderOutputBuffer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.melverio.CategoryFragment;
import com.melverio.MainActivity;
import com.melverio.channel.CategoryAdapter;
import com.melverio.model.Banner;
import com.melverio.model.Movie;
import com.melverio.model.Series;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.EpisodePlayerActivity;
import com.melverio.series.SeriesDetailActivity;

import app.handlers.ContentGridFragment;
import app.home.ProgressCallback;

import java.net.CookieManager;

/**
 * kind affects only onItemClick: 2 handles banner clicks in a CategoryFragment, and any other
 * value handles grid items in a ContentGridFragment. The remaining callbacks ignore kind and cast
 * target directly.
 */
public final class OpusCallbackAdapter implements DecoderOutputBuffer.Owner, ProgressiveMediaExtractor.Factory, ItemClickListener, CategoryAdapter.CategoryListener, ProgressCallback.BannerClickCallback, SubtitleStyleDialog.StyleChangeListener {
    public final int kind;
    public final Object target;

    public OpusCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor() {
        return ProgressiveMediaSource.Factory.a((ExtractorsFactory) this.target);
    }

    @Override
    public final void onItemClick(Object obj) {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 2:
                CategoryFragment categoryFragment = (CategoryFragment) target;
                boolean gifShown = CategoryFragment.ramadanGifShown;
                Banner banner = (Banner) obj;
                int bannerIndex = 0;
                // Identity lookup of the clicked banner. If it is not found, pendingPosition stays
                // unchanged.
                while (true) {
                    if (bannerIndex >= categoryFragment.rowAdapter.b()) {
                        break;
                    } else if (categoryFragment.rowAdapter.a(bannerIndex) == obj) {
                        categoryFragment.pendingPosition = bannerIndex;
                        break;
                    } else {
                        bannerIndex++;
                    }
                }
                banner.getTitle();
                banner.getType();
                banner.getRelationId();
                // Banner handling is delegated to MainActivity. When q() returns null the click is
                // dropped; any other activity type throws ClassCastException.
                MainActivity mainActivity = (MainActivity) categoryFragment.q();
                if (mainActivity != null) {
                    mainActivity.onBannerClick(banner);
                    return;
                }
                return;
            default:
                ContentGridFragment contentGridFragment = (ContentGridFragment) target;
                int itemIndex = 0;
                // Same identity lookup as the banner case, recorded in pendingSelection instead.
                while (true) {
                    if (itemIndex >= contentGridFragment.adapter.b()) {
                        break;
                    } else if (contentGridFragment.adapter.a(itemIndex) == obj) {
                        contentGridFragment.pendingSelection = itemIndex;
                        break;
                    } else {
                        itemIndex++;
                    }
                }
                // Series is tested before Movie. Items of any other type only update the
                // selection.
                if (obj instanceof Series) {
                    Intent intent = new Intent(contentGridFragment.q(), SeriesDetailActivity.class);
                    intent.putExtra("series_id", String.valueOf(((Series) obj).getId()));
                    contentGridFragment.h0(intent);
                    return;
                } else if (obj instanceof Movie) {
                    Intent intent = new Intent(contentGridFragment.q(), MovieDetailActivity.class);
                    intent.putExtra("movie_id", String.valueOf(((Movie) obj).getId()));
                    contentGridFragment.h0(intent);
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * Returns the buffer to the OpusDecoder that owns it; only SimpleDecoderOutputBuffer instances
     * are accepted.
     */
    @Override // com.google.android.exoplayer2.decoder.DecoderOutputBuffer.Owner
    public final void releaseOutputBuffer(DecoderOutputBuffer decoderOutputBuffer) {
        ((OpusDecoder) this.target).releaseOutputBuffer((SimpleDecoderOutputBuffer) decoderOutputBuffer);
    }

    @Override // app.subtitle.SubtitleStyleDialog.StyleChangeListener
    public final void onStyleChanged(float value, int first, int second) {
        // The chosen subtitle style is passed to the player activity unchanged.
        EpisodePlayerActivity episodePlayerActivity = (EpisodePlayerActivity) this.target;
        CookieManager cookieManager = EpisodePlayerActivity.cookieManager;
        episodePlayerActivity.applySubtitleStyle(value, first, second);
    }
}
