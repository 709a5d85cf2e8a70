package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melverio.R;

/**
 * Progress of an APK download (ShowTube or an app update). It follows its ApkDownloader and hands
 * the finished file or the failure to downloadListener.
 */
public class DownloadProgressDialog extends DialogFragment {

    public interface DownloadListener {
        void onDone(String apkPath);

        void onFail();
    }

    public interface CancelListener {
        void onCancel();
    }

    public ApkDownloader downloader;
    public boolean cancelable;
    public View cancelButton;
    public TextView titleView;
    public TextView statusView;
    public TextView percentView;
    public TextView sizeView;
    public TextView speedView;
    public ProgressBar progressBar;
    public CancelListener cancelListener;
    public DownloadListener downloadListener;
    public long startTime;

    public static DownloadProgressDialog newInstance(String title) {
        DownloadProgressDialog dialog = new DownloadProgressDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download_progress, container, false);
        titleView = view.findViewById(R.id.tv_download_title);
        statusView = view.findViewById(R.id.tv_download_status);
        progressBar = view.findViewById(R.id.download_progress_bar);
        percentView = view.findViewById(R.id.tv_download_percent);
        sizeView = view.findViewById(R.id.tv_download_size);
        speedView = view.findViewById(R.id.tv_download_speed);
        cancelButton = view.findViewById(R.id.btn_download_cancel);
        if (getArguments() != null) {
            titleView.setText(getArguments().getString("title"));
        }
        setCancelable(false);
        cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismissAllowingStateLoss();
        });
        return view;
    }

    /** Receives the events of the downloader this dialog shows. */
    public final ApkDownloader.DownloadListener progressListener = new ApkDownloader.DownloadListener() {
        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
            if (statusView != null) {
                statusView.setText(R.string.showtube_downloading);
            }
        }

        @Override
        public void onProgress(int progress, long downloadedBytes, long totalBytes) {
            if (progressBar == null) return;
            progressBar.setProgress(progress);
            percentView.setText(progress + "%");
            sizeView.setText(String.format(java.util.Locale.US, "%.1f / %.1f MB",
                    downloadedBytes / 1048576f, totalBytes / 1048576f));
            long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
            speedView.setText(String.format(java.util.Locale.US, "%.0f KB/s", downloadedBytes / 1.024f / elapsed));
        }

        @Override
        public void onSuccess(String apkPath) {
            dismissAllowingStateLoss();
            if (downloadListener != null) {
                downloadListener.onDone(apkPath);
            }
        }

        @Override
        public void onError(String error) {
            dismissAllowingStateLoss();
            if (downloadListener != null) {
                downloadListener.onFail();
            }
        }
    };

    public void setDownloader(ApkDownloader downloader) {
        this.downloader = downloader;
    }

    public void setListener(DownloadListener listener) {
        this.downloadListener = listener;
    }
}
