/*
 * A Runnable that performs one action chosen by kind on target, using argument as its input. Kinds
 * 0 to 3 hand both values to static helpers. Kind 4 stops a player activity's progress ticker and
 * hides its watermarks. Any other kind reports a download failure in a dialog. The caller must
 * pass a target and an argument of the types the chosen case casts to.
 */
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.series.PlaybackProgressTicker;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.melverio.data.service.DataSyncService;
import com.melverio.series.EpisodePlayerActivity;

import app.ui.DownloadProgressDialog;

public final class ArgsRunnable implements Runnable {
    public final int kind;
    public final Object argument;
    public final Object target;

    /**
     * The parameter order is target, kind, argument, while the fields are assigned in a different
     * order.
     */
    public ArgsRunnable(Object obj, int i, Object argument) {
        this.kind = i;
        this.target = obj;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (i) {
            case 0:
                DownloadHelper.f((DownloadHelper) target, (DownloadHelper.Callback) argument);
                return;
            case 1:
                NetworkTypeObserver.a((NetworkTypeObserver) target, (NetworkTypeObserver.Listener) argument);
                return;
            case 2:
                VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher) target, (DecoderCounters) argument);
                return;
            case 3:
                DataSyncService.runFullSync((DataSyncService) target, (DataSyncService.SyncProgressListener) argument);
                return;
            case 4:
                EpisodePlayerActivity episodePlayerActivity = (EpisodePlayerActivity) target;
                Handler handler = (Handler) argument;
                PlaybackProgressTicker playbackProgressTicker = episodePlayerActivity.tickerCallback;
                if (playbackProgressTicker != null) {
                    // Removes any pending posts of the ticker from the handler passed in as
                    // argument, so it stops being re-run there. A null ticker skips this step.
                    handler.removeCallbacks(playbackProgressTicker);
                }
                View topView = episodePlayerActivity.watermarkTop;
                if (topView != null) {
                    // Both watermark views are hidden; a missing view is skipped.
                    topView.setVisibility(View.GONE);
                }
                View bottomView = episodePlayerActivity.watermarkBottom;
                if (bottomView != null) {
                    bottomView.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                DownloadProgressDialog downloadProgressDialog = (DownloadProgressDialog) target;
                String message = (String) argument;
                TextView statusView = downloadProgressDialog.statusView;
                if (statusView != null) {
                    // The message is appended as is: "timeout" shows "Download failed: timeout",
                    // and a null message shows "Download failed: null".
                    statusView.setText("Download failed: " + message);
                }
                // Posts a follow-up DelayedRunnable of kind 8, with the same dialog and message,
                // to the dialog's own handler 3000 ms (3 s) later.
                downloadProgressDialog.handler.postDelayed(new com.google.android.exoplayer2.audio.DelayedRunnable(downloadProgressDialog, 8, message), 3000L);
                return;
        }
    }
}
