/*
 * Appends the clicked button's text to the login PIN, mirrors the result into the label and the
 * PIN view, and hides the hint once input starts.
 */
package app.handlers;

import android.view.View;
import android.widget.Button;

import com.melverio.LoginActivity;

public final class LoginDigitClickListener implements View.OnClickListener {

    public final LoginActivity activity;
    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = activity;
        // The PIN is capped at 12 characters, and a click at that length changes nothing; the
        // clicked view must be a Button, since its text is what gets appended.
        if (loginActivity.pinBuilder.length() < 12) {
            String title = ((Button) view).getText().toString();
            StringBuilder sb = loginActivity.pinBuilder;
            sb.append(title);
            loginActivity.pinLabel.setText(sb.toString());
            loginActivity.pinView.setText(sb.toString());
            View view2 = loginActivity.hintView;
            // The hint hides once input starts.
            if (view2 != null && view2.getVisibility() == View.VISIBLE) {
                loginActivity.hintView.setVisibility(View.GONE);
            }
        }
    }

    public LoginDigitClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
