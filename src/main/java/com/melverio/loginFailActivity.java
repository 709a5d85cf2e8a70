/*
 * Screen shown after a failed login. It hides the QR support panel when the show_qr_support
 * resource is false, shows the phone number stored in AppRepository or a fallback message, and
 * focuses a button that restarts LoginActivity in a fresh task. Every resource is read through the
 * context set up in attachBaseContext.
 */
package com.melverio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.handlers.AppRepository;
import app.ui.LocaleContexts;

/** Login failure screen: shows the stored phone number and a button back to LoginActivity. */
public class loginFailActivity extends BaseActivity {

    //region ======== Lifecycle Methods ========
    /** Sets up the phone number label and the login button. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fail);

        Button loginButton = findViewById(R.id.login_button);
        TextView phoneNumberTextView = findViewById(R.id.tv_phone_number);

        boolean showQrSupport = getResources().getBoolean(R.bool.show_qr_support);
        View rightContainer = findViewById(R.id.right_container);
        // The null check lets layouts without right_container skip this step.
        if (rightContainer != null && !showQrSupport) {
            rightContainer.setVisibility(View.GONE);
        }

        String phoneNumber = AppRepository.getInstance(this).getPhoneNumber();
        // A null number and an empty number both fall back to the no_phone_number_found message.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            phoneNumberTextView.setText(getString(R.string.phone_number_label) + " " + phoneNumber);
        } else {
            phoneNumberTextView.setText(R.string.no_phone_number_found);
        }
        phoneNumberTextView.setVisibility(View.VISIBLE);

        // Gives the button initial focus, so key navigation starts on it.
        loginButton.requestFocus();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(loginFailActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task before LoginActivity
                // starts, so this screen does not stay in the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
    //endregion ======== End Lifecycle Methods ========

    //region ======== Context & Localization ========
    @Override
    public void attachBaseContext(Context base) {
        // Replaces the base context with the one from LocaleContexts before the superclass sees
        // it, so every resource lookup in this activity goes through that context.
        super.attachBaseContext(LocaleContexts.createLocalizedContext(base));
    }
    //endregion ======== End Context & Localization ========
}
