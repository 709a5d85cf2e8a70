/*
 * Empties the login PIN on click, blanks the label and the PIN view, and hides the hint view when
 * there is one.
 */
package app.handlers;

import android.view.View;

import com.melverio.LoginActivity;

public final class LoginClearClickListener implements View.OnClickListener {


    public final LoginActivity activity;
    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = activity;
        // setLength(0) clears the builder that the activity shares with the other PIN listeners,
        // so the next digit or backspace starts from empty.
        loginActivity.pinBuilder.setLength(0);
        loginActivity.pinLabel.setText(loginActivity.pinBuilder.toString());
        loginActivity.pinView.setText("");
        View view2 = loginActivity.hintView;
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
    }

    public LoginClearClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

}
