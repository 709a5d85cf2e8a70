package app.home;

import android.os.Build;

import androidx.core.content.ContextCompat;

import app.ui.ShowTubeDialog;

/**
 * Download choice of the ShowTube dialog: asks for storage write permission where the platform
 * needs it (API 23 to 28, request 1001), otherwise starts the download.
 */
public final class ShowTubeDownloadListener implements ShowTubeDialog.DownloadListener {
    public final LeanbackHomeFragment fragment;

    public ShowTubeDownloadListener(LeanbackHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownload() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 23 && sdk < 29 && ContextCompat.checkSelfPermission(fragment.requireContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
        } else {
            fragment.startDownloadAndInstall();
        }
    }
}
