package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.melverio.R;

/**
 * Last confirmation before the user's data is deleted; only the positive button reaches the
 * listener.
 */
public class DeleteDataDialog extends DialogFragment {
    public DeleteDataCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_user_data)
                .setMessage(R.string.delete_user_data_confirm)
                .setPositiveButton(R.string.delete, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
