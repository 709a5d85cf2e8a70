/*
 * Download listener for IntroVideoActivity that keeps the activity it was built with and declares
 * no callbacks of its own.
 */
package app.handlers;

import com.melverio.IntroVideoActivity;

import app.ui.ApkDownloader2;

/**
 * DownloadListener implementation for IntroVideoActivity.
 */
public final class StartupListener implements ApkDownloader2.DownloadListener {
    public final IntroVideoActivity activity;

    public StartupListener(IntroVideoActivity activity) {
        this.activity = activity;
    }
}
