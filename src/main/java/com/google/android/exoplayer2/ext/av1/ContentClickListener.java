/*
 * Passes UI and download callbacks on to the object held in target. Item clicks need target to be
 * a CategoryFragment, and progress reports need it to be an ApkDownloader2.DownloadTask, so each
 * instance must be built for the callback it will receive. A click records the item's row position
 * and then opens a movie or series detail screen.
 */
package com.google.android.exoplayer2.ext.av1;

import android.content.Intent;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.melverio.CategoryFragment;
import com.melverio.SuggestionAdapter;
import com.melverio.model.KidsContent;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.series.SeriesDetailActivity;

import app.network.HttpUtils;
import app.ui.ApkDownloader2;

public final class ContentClickListener implements OnItemViewClickedListener, SuggestionAdapter.SuggestionListener, HttpUtils.ProgressListener {
    public final Object target;

    public ContentClickListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object obj, RowPresenter.ViewHolder rowViewHolder, Row row) {
        CategoryFragment categoryFragment = (CategoryFragment) this.target;
        boolean gifShown = CategoryFragment.ramadanGifShown;
        KidsContent kidsContent = (KidsContent) obj;
        // Finds obj by reference identity (==), not equals. If the item is not in rowAdapter,
        // pendingPosition keeps its previous value.
        int i = 0;
        while (true) {
            if (i >= categoryFragment.rowAdapter.size()) {
                break;
            } else if (categoryFragment.rowAdapter.get(i) == obj) {
                categoryFragment.pendingPosition = i;
                break;
            } else {
                i++;
            }
        }
        if (kidsContent.isMovie()) {
            kidsContent.getId();
            int id = kidsContent.getId();
            Intent intent = new Intent(categoryFragment.getActivity(), MovieDetailActivity.class);
            // The numeric id is sent as a String extra, so id 42 is sent as "42".
            intent.putExtra("movie_id", String.valueOf(id));
            categoryFragment.startActivity(intent);
        } else if (kidsContent.isSeries()) {
            kidsContent.getId();
            int id = kidsContent.getId();
            Intent intent = new Intent(categoryFragment.getActivity(), SeriesDetailActivity.class);
            intent.putExtra("series_id", String.valueOf(id));
            categoryFragment.startActivity(intent);
        } else {
            // Content that is neither a movie nor a series opens no screen.
            kidsContent.getType();
        }
    }

    @Override
    public final void onProgress(long current, long total) {
        // Both counts are forwarded unchanged. A target of any other type throws
        // ClassCastException.
        ApkDownloader2.DownloadTask.reportProgress((ApkDownloader2.DownloadTask) this.target, current, total);
    }
}
