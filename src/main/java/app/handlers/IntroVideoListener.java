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
     * Both outcomes end here: completion calls the activity's onUpdateFailed, and onFail ignores
     * its error string.
     */
    @Override
    public void onDone() {
        activity.onUpdateFailed();
    }

    @Override
    public void onFail(String error) {
    }
}
