/*
 * Handles a dialog button for one of two screens, picked by the variant passed at construction.
 * Variant 0 expects a MainActivity and opens the system app-details settings page for this
 * package. Any other value expects an OtpVerificationActivity, dismisses the dialog and finishes
 * that activity.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melverio.BaseActivity;
import com.melverio.MainActivity;
import com.melverio.OtpVerificationActivity;

public final class BaseDialogClickListener implements DialogInterface.OnClickListener {

    public final int variant;
    public final BaseActivity activity;

    public BaseDialogClickListener(BaseActivity baseActivity, int i) {
        this.variant = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int variant = this.variant;
        BaseActivity baseActivity = this.activity;
        // The cast in each branch must match the variant. Pairing a variant with the wrong
        // activity type throws ClassCastException only when the button is clicked.
        switch (variant) {
            case 0: {
                MainActivity mainActivity = (MainActivity) baseActivity;
                int placeholderId = MainActivity.placeholderId;
                mainActivity.getClass();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                mainActivity.startActivity(intent);
                break;
            }
            default: {
                OtpVerificationActivity otpActivity = (OtpVerificationActivity) baseActivity;
                int noFlags = OtpVerificationActivity.INITIAL_CODE;
                otpActivity.getClass();
                dialogInterface.dismiss();
                otpActivity.finish();
                break;
            }
        }
    }
}
