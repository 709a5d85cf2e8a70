/*
 * Downloads an APK on a background thread and reports start, progress, success and error to the
 * caller's listener and to an attached progress dialog, each callback posted to the main thread.
 * startDownload removes earlier APKs, picks the Downloads folder by API level and launches
 * runDownload. runDownload fetches the file through HttpUtils, checks its ZIP header with
 * isValidApk and posts the outcome. The atomic downloading and cancelled flags are shared by the
 * caller, the worker and the main-thread runnables.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.handlers.AppRepository;
import app.network.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ApkDownloader {
    public final Context context;
    public final Handler mainHandler;
    public DownloadListener listener;
    public DownloadProgressDialog dialog;
    /**
     * Guards against overlapping downloads: set before the worker starts, cleared on the main
     * thread after success or failure, and cleared at once by cancel.
     */
    public final AtomicBoolean downloading = new AtomicBoolean(false);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public boolean failed = false;
    public Thread downloadThread;
    public String apkPrefix;
    
    public interface DownloadListener {
        void onStart();
        void onProgress(int progress, long downloadedBytes, long totalBytes);
        void onSuccess(String apkPath);
        void onError(String error);
    }
    
    public ApkDownloader(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
    
    /**
     * True only when the first read fills four bytes that form a ZIP signature; any I/O error,
     * such as a missing file, gives false. 50 4B is PK, 03 04 opens a local file header, and 05 06
     * opens the end record that an empty archive starts with.
     */
    public static boolean isValidApk(File f) {
        try (FileInputStream fis = new FileInputStream(f)) {
            byte[] magic = new byte[4];
            int read = fis.read(magic);
            if (read != 4) return false;
            // APK files are ZIP archives: check the "PK" signature
            return magic[0] == 0x50 && magic[1] == 0x4B &&
                   (magic[2] == 0x03 || magic[2] == 0x05) &&
                   (magic[3] == 0x04 || magic[3] == 0x06);
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }
    
    /**
     * The worker's next progress callback then throws, and runDownload deletes the partial file
     * without reporting an error. Because downloading is cleared at once, startDownload accepts a
     * new request while the old thread is still finishing.
     */
    public void cancel() {
        cancelled.set(true);
        downloading.set(false);
        if (downloadThread != null && downloadThread.isAlive()) downloadThread.interrupt();
    }
    
    /**
     * Deletes files ending in lowercase .apk whose lowercased name contains sampleapp or
     * sample_app, or starts with the lowercased apkPrefix. With prefix MyTv, mytv_v2.apk is
     * deleted but Other.APK stays, because the extension test is case-sensitive. A folder that is
     * null, missing or can't be listed returns quietly.
     */
    public void deleteOldApks(File dir) {
        if (dir == null || !dir.exists()) return;
        try {
            File[] files = dir.listFiles();
            if (files == null) return;
            for (File file : files) {
                if (!file.isFile() || !file.getName().endsWith(".apk")) continue;
                String nameLower = file.getName().toLowerCase();
                boolean shouldDelete =
                    nameLower.contains("sampleapp") ||
                    nameLower.contains("sample_app") ||
                    (apkPrefix != null && nameLower.startsWith(apkPrefix.toLowerCase()));
                if (shouldDelete) {
                    file.delete();
                    file.getName();
                }
            }
        } catch (Exception e) {
            dir.getPath();
            e.getMessage();
        }
    }
    
    public void startDownload(String downloadUrl, String apkPrefix) {
        // A call made while a download runs is ignored, and no listener is notified.
        if (downloading.get()) return;
        
        // Stored before the cleanup so that deleteOldApks matches this prefix, which also removes
        // an earlier copy of the target file, prefix plus .apk.
        this.apkPrefix = apkPrefix;
        cancelled.set(false);
        failed = false;
        
        // Remove previously downloaded APKs
        try {
            File oldDownloadDir = null;
            try {
                // Cleanup and the new file use the same folder: app-specific external Downloads
                // from Android 11 (R) on, the shared public Downloads before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    oldDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            deleteOldApks(oldDownloadDir);
            
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    File publicDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    deleteOldApks(publicDownloads);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        
        String apkPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkPrefix + ".apk");
            apkPath = apkFile.getAbsolutePath();
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File apkFile = new File(dir, apkPrefix + ".apk");
            apkPath = apkFile.getAbsolutePath();
        }
        
        File outFile = new File(apkPath);
        File parentDir = outFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) parentDir.mkdirs();
        
        downloading.set(true);
        mainHandler.post(() -> { for (DownloadListener l : listeners()) l.onStart(); });
        
        final File finalOutFile = outFile;
        String appName = AppRepository.getInstance(context).getDisplayName();
        outFile.getAbsolutePath();

        downloadThread = new Thread(() -> runDownload(downloadUrl, appName, finalOutFile), "ImprovedDownloadManager-Download");
        downloadThread.start();
    }
    
    /**
     * Changes downloading and failed on the main thread just before onError, so listeners see the
     * downloader already stopped.
     */
    public void reportError(String error) {
        mainHandler.post(() -> {
            downloading.set(false);
            failed = true;
            for (DownloadListener l : listeners()) l.onError(error);
        });
    }

    /** The listener set by the caller and the progress dialog showing this download. */
    public DownloadListener[] listeners() {
        // Rebuilt from the current fields on every callback, so a listener or dialog attached
        // after the start still gets later events; the caller's listener goes first.
        if (listener != null && dialog != null) return new DownloadListener[]{listener, dialog.progressListener};
        if (listener != null) return new DownloadListener[]{listener};
        if (dialog != null) return new DownloadListener[]{dialog.progressListener};
        return new DownloadListener[0];
    }

    /** Download thread: fetches the APK into outFile, reporting progress on the main thread. */
    public void runDownload(String downloadUrl, String appName, File outFile) {
        try {
            int[] lastPercent = {-1};
            boolean ok = HttpUtils.downloadFile(downloadUrl, appName, outFile, (done, total) -> {
                if (cancelled.get()) throw new IllegalStateException("cancelled");
                // For example, 1010 of 2000 bytes gives 50. A zero or unknown total gives 0
                // throughout, so only one progress event is posted.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Posting only when the whole percent changes limits main-thread work to about one
                // event per percent step.
                if (percent != lastPercent[0]) {
                    lastPercent[0] = percent;
                    mainHandler.post(() -> { for (DownloadListener l : listeners()) l.onProgress(percent, done, total); });
                }
            });
            // A false result or a file without a ZIP signature counts as failure, and the file is
            // deleted before the error goes out.
            if (!ok || !isValidApk(outFile)) {
                outFile.delete();
                reportError("Download failed");
                return;
            }
            mainHandler.post(() -> {
                downloading.set(false);
                for (DownloadListener l : listeners()) l.onSuccess(outFile.getAbsolutePath());
            });
        } catch (Exception e) {
            // Reached both by the cancellation exception from the progress callback and by real
            // errors. The partial file is always removed, but onError is sent only if cancel was
            // not called.
            outFile.delete();
            if (!cancelled.get()) reportError(e.getMessage());
        }
    }
}
