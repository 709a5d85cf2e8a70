/*
 * Removes the last PIN character on click and shows the shorter text in both the label and the PIN
 * view; an empty PIN is left as it is.
 */
package app.handlers;

import android.view.View;

import com.melverio.LoginActivity;

public final class LoginBackspaceClickListener implements View.OnClickListener {

    public final LoginActivity activity;
    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = activity;
        // The length check keeps deleteCharAt from running with index -1, which would throw on an
        // empty builder.
        if (loginActivity.pinBuilder.length() > 0) {
            StringBuilder sb = loginActivity.pinBuilder;
            sb.deleteCharAt(sb.length() - 1);
            loginActivity.pinLabel.setText(sb.toString());
            loginActivity.pinView.setText(sb.toString());
        }
    }

    public LoginBackspaceClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
