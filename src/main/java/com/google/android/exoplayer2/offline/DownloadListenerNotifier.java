/*
 * Each method takes a listener, its DownloadManager and the event details, and does nothing with
 * any of them. Calls therefore have no effect and no return value, whatever the arguments,
 * including null.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.scheduler.Requirements;

/** Empty default handlers for the {@link DownloadManager.Listener} callbacks. */
public final class DownloadListenerNotifier {

    public static void notifyInitialized(
            DownloadManager.Listener listener,
            DownloadManager downloadManager) {
    }

    /**
     * Both download and exception are ignored here, so a caller that needs the failure cause must
     * handle it itself.
     */
    public static void notifyDownloadChanged(
            DownloadManager.Listener listener,
            DownloadManager downloadManager,
            Download download,
            Exception exception) {
    }

    public static void notifyDownloadRemoved(
            DownloadManager.Listener listener,
            DownloadManager downloadManager,
            Download download) {
    }

    public static void notifyIdleStateChanged(
            DownloadManager.Listener listener,
            DownloadManager downloadManager,
            boolean isIdle) {
    }

    public static void notifyDownloadsPauseChanged(
            DownloadManager.Listener listener,
            DownloadManager downloadManager,
            boolean isPaused) {
    }

    public static void notifyDownloadsPaused(
            DownloadManager.Listener listener,
            DownloadManager downloadManager) {
    }

    /**
     * Neither requirements nor requirementsNotMet is read here.
     */
    public static void notifyRequirementsChanged(
            DownloadManager.Listener listener,
            DownloadManager downloadManager,
            Requirements requirements,
            int requirementsNotMet) {
    }
}
