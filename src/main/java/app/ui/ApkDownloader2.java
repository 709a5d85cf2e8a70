/*
 * Downloads an APK off the main thread, sends start, progress, success and error notifications to
 * a callback, and then opens the system package installer on the saved file. startDownload first
 * deletes earlier matching APKs from the directory used on this API level, then runs a
 * DownloadTask on the thread-pool executor. The task chooses an output file, streams the URL into
 * it while publishing progress, and hands the resulting path back to the main thread. Every task
 * of one instance shares the listener given to setListener, and that listener must be a
 * StartupListener, because each notification casts it to reach the progress dialog's callback.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

import app.handlers.AppRepository;
import app.handlers.StartupListener;
import app.network.HttpUtils;

/**
 * APK downloader with progress tracking that opens the installer when done
 */
public final class ApkDownloader2 {

    /**
     * Declares no methods. Code holding one casts listener to StartupListener to reach the actual
     * callback.
     */
    public interface DownloadListener {
    }

    public final Context context;
    /**
     * When this is null, no notifications are sent. When it is set, it must be a StartupListener,
     * and a null progressListener behind it also silences every notification.
     */
    public DownloadListener listener;

    public ApkDownloader2(Context context) {
        this.context = context;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Hands a downloaded APK to the package installer. */
    public void install(String filePath) {
        File apkFile = new File(filePath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile)
                : Uri.fromFile(apkFile);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because context need not be an activity. The read grant lets the
        // installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }



    /**
     * Deletes regular files whose name ends in ".apk" (case-sensitive) and whose lowercased name
     * contains either fixed marker or starts with keepName lowercased. A file named after keepName
     * is removed, not kept. Example: keepName "Update" removes update.apk and update_1.apk but
     * leaves other.apk, and it also leaves Update.APK because of the case-sensitive suffix test. A
     * null or missing dir returns at once, and an exception such as a null keepName ends the scan
     * silently.
     */
    public static void deleteOldApks(File dir, String keepName) {
        if (dir == null || !dir.exists()) return;
        try {
            File[] files = dir.listFiles();
            // listFiles returns null when dir is not a directory or cannot be read, so nothing is
            // deleted then.
            if (files != null) {
                for (File f : files) {
                    // Only delete files that end with .apk
                    if (f.isFile() && f.getName().endsWith(".apk")) {
                        String fileName = f.getName().toLowerCase();
                        if (fileName.contains("showtv") || fileName.contains("show_tv") ||
                                fileName.startsWith(keepName.toLowerCase())) {
                            f.delete();
                            f.getName();
                        }
                    }
                    // Skip any non-APK files
                }
            }
        } catch (Exception e) {
            dir.getPath();
            e.getMessage();
        }
    }

    /**
     * Deletes old copies from the directory that resolveOutputFile prefers on this API level, then
     * starts the task. If the executor refuses the task, the failure goes to the callback's
     * onError, because onPreExecute never runs in that case.
     */
    public void startDownload(String url, String fileName) {
        File publicDir = null;
        try {
            File appDir = null;
            try {
                // appDir stays null below R, which deleteOldApks treats as nothing to do.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    appDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            deleteOldApks(appDir, fileName);
            try {
                // The public Downloads directory is only cleaned below R. The same limit applies
                // to where resolveOutputFile writes first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            deleteOldApks(publicDir, fileName);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            // The thread-pool executor lets this download run alongside other AsyncTasks instead
            // of queueing behind them on the default serial executor.
            new DownloadTask(url, fileName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            e.getMessage();
            if (listener != null) {
                String errorMsg = "Failed to start download: " + e.getMessage();
                // Reaching the callback needs listener to be a StartupListener whose activity and
                // progress dialog are already set.
                ApkDownloader.DownloadListener callback = ((StartupListener) listener).activity.progressDialog.progressListener;
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        }
    }

    /**
     * Holds one progress snapshot, handed from the worker thread to onProgressUpdate. report
     * derives percent from downloaded and total.
     */
    public static final class DownloadProgress {
        public final int percent;
        public final long downloaded;
        public final long total;

        public DownloadProgress(int p, long d, long t) {
            percent = p;
            downloaded = d;
            total = t;
        }
    }

    /**
     * onPreExecute runs on the main thread and signals the start. doInBackground runs on a pool
     * thread and returns the saved path or null. onProgressUpdate and onPostExecute run back on
     * the main thread.
     */
    public final class DownloadTask extends AsyncTask<Void, DownloadProgress, String> {

        public final String url;
        public final String fileName;
        /**
         * Set only in doInBackground when it returns null, and read in onPostExecute to word the
         * failure.
         */
        public String error;

        public DownloadTask(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            if (listener != null) {
                ApkDownloader.DownloadListener callback = ((StartupListener) listener).activity.progressDialog.progressListener;
                if (callback != null) {
                    callback.onStart();
                }
            }

        }

        /**
         * Returns the absolute path of the written file, or null with error set. A null from
         * resolveOutputFile and a false result from HttpUtils.downloadFile each get a fixed
         * message. An exception stores its own message, which can itself be null, and
         * onPostExecute then shows "Unknown error".
         */
        @Override
        public final String doInBackground(Void... voids) {
            try {
                File outFile = resolveOutputFile();
                if (outFile == null) {
                    error = "Cannot create output file";
                    return null;
                }

                outFile.getAbsolutePath();

                String displayName = AppRepository.getInstance(context)
                        .getDisplayName();

                // this::report is the progress sink, so every progress report from the helper
                // turns into a publishProgress on this task.
                boolean success = HttpUtils.downloadFile(url, displayName, outFile, this::report);

                if (!success) {
                    error = "Download failed";
                    return null;
                }

                outFile.length();
                return outFile.getAbsolutePath();

            } catch (Exception e) {
                e.getMessage();
                error = e.getMessage();
                return null;
            }
        }

        /**
         * Forwards to report on the given task, for callers that hold the task instead of a method
         * reference.
         */
        public static void reportProgress(DownloadTask task, long current, long total) {
            task.report(current, total);
        }

        /**
         * percent is computed in long and then cast, so it rounds down: 512 of 2048 bytes gives
         * 25. A total of zero or below, such as an unknown length, gives 0 instead of dividing by
         * zero. publishProgress delivers the snapshot to onProgressUpdate on the main thread.
         */
        private void report(long current, long total) {
            int p = total > 0 ? (int) (current * 100 / total) : 0;
            publishProgress(new DownloadProgress(p, current, total));
        }

        /**
         * Builds fileName + ".apk" in a directory chosen by API level. From R on it uses only the
         * app-specific Downloads directory. From KitKat to Q it uses public Downloads if a probe
         * file can be created there, and otherwise the app-specific directory. Below KitKat it
         * uses public Downloads, with the cache directory as fallback. Returns null when no
         * directory is available or when any step throws.
         */
        public final File resolveOutputFile() {
            try {
                File file = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    File app = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    if (app != null) {
                        file = new File(app, fileName + ".apk");
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    File ext = null;
                    try {
                        ext = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        // Creating a probe file proves the process can really write here, for
                        // example with storage permission granted. If a probe file is already
                        // present, createNewFile returns false and the public directory is
                        // skipped.
                        if (ext != null && (ext.exists() || ext.mkdirs())) {
                            File testFile = new File(ext, ".test_write");
                            if (testFile.createNewFile()) {
                                testFile.delete();
                                file = new File(ext, fileName + ".apk");
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // Reached when the public directory is missing, not writable or threw.
                    // getExternalFilesDir can still return null if storage is unavailable.
                    if (file == null) {
                        File app = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        if (app != null) {
                            file = new File(app, fileName + ".apk");
                        }
                    }
                } else {
                    try {
                        File ext = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        if (ext != null) {
                            // The mkdirs result is not checked here; the file is built either way.
                            if (!ext.exists()) {
                                ext.mkdirs();
                            }
                            file = new File(ext, fileName + ".apk");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    if (file == null) {
                        File cache = context.getCacheDir();
                        if (cache != null) {
                            file = new File(cache, fileName + ".apk");
                        }
                    }
                }

                if (file == null) return null;

                // A failed mkdirs is not fatal: the file is still returned.
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    if (!parent.mkdirs()) {
                        parent.getAbsolutePath();
                    }
                }

                // An existing file of the same name is deleted first. If that fails,
                // fileName_1.apk to fileName_9.apk are tried in order and the first absent name is
                // used. Example: if undeletable x.apk and x_1.apk exist, the loop ends at x_2.apk.
                // If all nine exist, the loop stops at counter 10 holding x_9.apk, which still
                // exists.
                if (file.exists()) {
                    file.getAbsolutePath();
                    if (!file.delete()) {
                        int counter = 1;
                        String baseName = fileName;
                        File newFile = file;
                        while (newFile.exists() && counter < 10) {
                            baseName = fileName + "_" + counter;
                            newFile = new File(file.getParent(), baseName + ".apk");
                            counter++;
                        }
                        file = newFile;
                    }
                }

                file.getAbsolutePath();
                return file;

            } catch (Exception e) {
                e.getMessage();
                return null;
            }
        }

        /**
         * Each report publishes exactly one snapshot, so progress[0] is the whole update.
         */
        @Override
        public final void onProgressUpdate(DownloadProgress... progress) {
            super.onProgressUpdate(progress);
            if (listener != null && progress.length > 0) {
                DownloadProgress p = progress[0];
                ApkDownloader.DownloadListener callback = ((StartupListener) listener).activity.progressDialog.progressListener;
                if (callback != null) {
                    callback.onProgress(p.percent, p.downloaded, p.total);
                }

            }
        }

        /**
         * A non-null path is success: onSuccess runs first, then the installer opens unless the
         * file has gone missing meanwhile. A null path reports error, or "Unknown error" when
         * nothing was recorded. Any failure to start the installer is swallowed, and the callback
         * has already heard success.
         */
        @Override
        public final void onPostExecute(String filePath) {
            super.onPostExecute(filePath);

            if (filePath != null) {
                // SUCCESS
                if (listener != null) {
                    ApkDownloader.DownloadListener callback = ((StartupListener) listener).activity.progressDialog.progressListener;
                    if (callback != null) {
                        callback.onSuccess(filePath);
                    }
                }
                try {
                    File apkFile = new File(filePath);
                    if (!apkFile.exists()) {
                        return;
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    Uri uri;

                    // Only the content URI needs the read grant; a file URI carries no permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".provider", apkFile);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(apkFile);
                    }

                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                // FAILURE
                if (listener != null) {
                    String errorMsg = error != null ? error : "Unknown error";
                    ApkDownloader.DownloadListener callback = ((StartupListener) listener).activity.progressDialog.progressListener;
                    if (callback != null) {
                        callback.onError(errorMsg);
                    }
                }
            }
        }


    }

}
