package com.google.android.exoplayer2.ext.av1;

import android.content.Intent;

import androidx.leanback.widget.ItemClickListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import com.google.android.exoplayer2.decoder.VideoDecoderOutputBuffer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.melverio.CategoryFragment;
import com.melverio.SuggestionAdapter;
import com.melverio.home.ContinueWatchingAdapter;
import com.melverio.home.TrendingAdapter;
import com.melverio.model.KidsContent;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;

import app.home.HomeGroupAdapter;
import app.network.HttpUtils;
import app.ui.ApkDownloader2;

/**
 * Bridges many callback interfaces to one target object. Each callback casts target to its own
 * type, so an instance serves only the callbacks matching the object it was built with; any other
 * call throws ClassCastException.
 */
public final class ContentClickListener implements DecoderOutputBuffer.Owner, BinarySearchSeeker.SeekTimestampConverter, RequirementsWatcher.Listener, DrmSessionManagerProvider, ItemClickListener, SuggestionAdapter.SuggestionListener, ContinueWatchingAdapter.ContinueClickListener, HomeGroupAdapter.BannerGroupCallbacks, TrendingAdapter.TrendingClickListener, HttpUtils.ProgressListener {
    public final Object target;

    public ContentClickListener(Object obj) {
        this.target = obj;
    }

    @Override // com.google.android.exoplayer2.extractor.BinarySearchSeeker.SeekTimestampConverter
    public final long timeUsToTargetTime(long timeUs) {
        // The seek target for a FLAC stream is the sample number at the given time in
        // microseconds.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }

    @Override
    public final void onItemClick(Object obj) {
        CategoryFragment categoryFragment = (CategoryFragment) this.target;
        boolean gifShown = CategoryFragment.ramadanGifShown;
        KidsContent kidsContent = (KidsContent) obj;
        int i = 0;
        // Items are matched by identity (==), not equals. If the clicked item is not in
        // rowAdapter, pendingPosition keeps its previous value.
        while (true) {
            if (i >= categoryFragment.rowAdapter.b()) {
                break;
            } else if (categoryFragment.rowAdapter.a(i) == obj) {
                categoryFragment.pendingPosition = i;
                break;
            } else {
                i++;
            }
        }
        // Movies and series open different detail screens, with the id passed as a String under
        // different extra keys. Any other content type opens nothing.
        if (kidsContent.isMovie()) {
            kidsContent.getId();
            int id = kidsContent.getId();
            Intent intent = new Intent(categoryFragment.q(), MovieDetailActivity.class);
            intent.putExtra("movie_id", String.valueOf(id));
            categoryFragment.h0(intent);
        } else if (kidsContent.isSeries()) {
            kidsContent.getId();
            int id = kidsContent.getId();
            Intent intent = new Intent(categoryFragment.q(), SeriesDetailActivity.class);
            intent.putExtra("series_id", String.valueOf(id));
            categoryFragment.h0(intent);
        } else {
            kidsContent.getType();
        }
    }

    @Override // com.google.android.exoplayer2.scheduler.RequirementsWatcher.Listener
    public final void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int i) {
        DownloadManager.a((DownloadManager) this.target, requirementsWatcher, i);
    }

    @Override // com.google.android.exoplayer2.decoder.DecoderOutputBuffer.Owner
    public final void releaseOutputBuffer(DecoderOutputBuffer decoderOutputBuffer) {
        ((Gav1Decoder) this.target).releaseOutputBuffer((VideoDecoderOutputBuffer) decoderOutputBuffer);
    }

    @Override
    public final void onProgress(long current, long total) {
        ApkDownloader2.DownloadTask.reportProgress((ApkDownloader2.DownloadTask) this.target, current, total);
    }

    @Override // com.google.android.exoplayer2.drm.DrmSessionManagerProvider
    public final DrmSessionManager get(MediaItem mediaItem) {
        return DashMediaSource.Factory.a((DrmSessionManager) this.target, mediaItem);
    }
}
