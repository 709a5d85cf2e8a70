package app.handlers;

import com.melverio.IntroVideoActivity;

import app.ui.DownloadProgressDialog;

/**
 * DownloadProgressDialog.DownloadListener implementation for IntroVideoActivity.
 */
public final class IntroVideoListener implements DownloadProgressDialog.DownloadListener {
    public final IntroVideoActivity activity;

    public IntroVideoListener(IntroVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * The fallback download's outcome: a failure calls the activity's onUpdateFinished (a forced
     * update asks again), and completion does nothing, as ApkDownloader2 installs by itself.
     */
    @Override
    public void onDone(String apkPath) {
    }

    @Override
    public void onFail() {
        activity.onUpdateFinished();
    }
}
