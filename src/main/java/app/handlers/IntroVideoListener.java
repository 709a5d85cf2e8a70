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
     * Both outcomes end here: completion calls the activity's onUpdateFinished, and onFail does
     * nothing.
     */
    @Override
    public void onDone(String apkPath) {
        activity.onUpdateFinished();
    }

    @Override
    public void onFail() {
    }
}
