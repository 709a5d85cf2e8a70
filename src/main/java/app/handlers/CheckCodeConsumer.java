/*
 * Handles the result of a code check on behalf of NoInternetActivity. It closes the given dialog,
 * then either stores the returned subscription data and opens a home screen, or shows a toast and
 * opens the login-failure screen. The activity's repository is the shared state written here. The
 * user agent is refreshed only after the days, phone and token are stored.
 */
package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.melverio.ClassicHomeActivity;
import com.melverio.MainActivity;
import com.melverio.NoInternetActivity;
import com.melverio.ShowTvApp;
import com.melverio.loginFailActivity;
import com.melverio.model.CheckCodeResponse;

import io.reactivex.functions.Consumer;

public final class CheckCodeConsumer implements Consumer {
    private final NoInternetActivity activity;
    private final androidx.appcompat.app.AlertDialog dialog;

    public CheckCodeConsumer(NoInternetActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object object) {
        CheckCodeResponse response = (CheckCodeResponse) object;
        response.isStatus();
        response.getDays();
        // The dialog is dismissed before branching, so it closes on both success and failure.
        this.dialog.dismiss();
        // Success needs both a true status and at least one day; for example, status true with 0
        // days goes to the failure branch.
        if (response.isStatus() && response.getDays() > 0) {
            response.getDays();
            int days = response.getDays();
            String phone = response.getPhone();
            String token = response.getToken();
            this.activity.repository.saveDaysLeft(days);
            this.activity.repository.prefs.putString("phone_number", phone);
            this.activity.repository.setToken(token);
            ((ShowTvApp) this.activity.getApplication()).refreshUserAgent();
            // The stored classic UI mode setting decides which home screen opens.
            Intent intent = this.activity.repository.isClassicUiMode() ? new Intent(this.activity, ClassicHomeActivity.class) : new Intent(this.activity, MainActivity.class);
            intent.addFlags(805339136);
            // Days travel as a string extra; for example, 30 becomes "30".
            intent.putExtra("DAYS_LEFT", String.valueOf(days));
            intent.putExtra("PHONE_NUMBER", phone);
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity, "Subscription expired or invalid. Please contact support.", Toast.LENGTH_LONG).show();
            Intent intent2 = new Intent(this.activity, loginFailActivity.class);
            intent2.addFlags(805339136);
            this.activity.startActivity(intent2);
        }
    }
}
