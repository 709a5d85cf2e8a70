package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melverio.R;

/**
 * Offers to download ShowTube when it is not installed.
 */
public class ShowTubeDialog extends DialogFragment {

    public interface DownloadListener {
        void onDownload();
    }

    public interface DismissListener {
    }

    public DownloadListener downloadListener;
    public DismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.showtube_not_installed_title)
                .setMessage(R.string.showtube_not_installed_message)
                .setPositiveButton(R.string.download, (dialog, which) -> {
                    if (downloadListener != null) {
                        downloadListener.onDownload();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
