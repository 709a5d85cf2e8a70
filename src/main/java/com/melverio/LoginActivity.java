/*
 * Lets the user enter an activation code through the text field or an on-screen digit keypad,
 * checks it with the server and then opens the main screen. Submitting reuses the stored device
 * UUID or creates and saves one, shows a progress dialog and sends the check on an IO thread.
 * CodeVerifier's consumers handle the answer on the main thread. An accepted code with days left
 * is saved along with its phone number and token. A warning for fewer than ten days and any global
 * message from the server come next, and then resumeLogin starts MainActivity and clears the back
 * stack.
 */
package com.melverio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melverio.model.CheckCodeResponse;

import app.handlers.LoginBackspaceClickListener;
import app.handlers.LoginClearClickListener;
import app.handlers.LoginDigitClickListener;
import app.ui.GlobalMessageDialogFragment;
import app.ui.LocaleUtils;
import app.ui.SubscriptionWarningDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import retrofit2.HttpException;

public class LoginActivity extends BaseActivity {
    Button btnSubmit;
    EditText edtCode;

    AppRepository appRepository;

    // On-screen keypad: the typed code, shown in pinLabel and in the code field (pinView)
    public final StringBuilder pinBuilder = new StringBuilder();
    public TextView pinLabel, errorText;
    public EditText pinView;
    public View hintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        edtCode = findViewById(R.id.code_edit_text);
        btnSubmit = findViewById(R.id.submit_button);
        // pinView and edtCode are one view, so any text placed in pinView is what the submit
        // button reads.
        pinView = edtCode;
        pinLabel = findViewById(R.id.tv_pin);
        hintView = findViewById(R.id.tv_hint);
        errorText = findViewById(R.id.tv_error);
        // Each of the ten digit buttons gets its own listener instance bound to this activity.
        for (int id : new int[]{R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9}) {
            findViewById(id).setOnClickListener(new LoginDigitClickListener(this));
        }
        findViewById(R.id.btn_backspace).setOnClickListener(new LoginBackspaceClickListener(this));
        findViewById(R.id.btn_clear).setOnClickListener(new LoginClearClickListener(this));
        //Set default local
        appRepository = AppRepository.getInstance(this);
        // Applies the language from getLanguage: the saved choice, otherwise Arabic on an
        // Arabic-language device, otherwise English.
        LocaleUtils.applyLocale(this, appRepository.getLanguage());
        btnSubmit.setOnClickListener(v -> {
            String uuid;
            // The UUID is created once and reused on every later submit, so the server sees the
            // same id for this device until preferences are cleared.
            if (appRepository.getUUID() != null) {
                uuid = appRepository.getUUID();
            }
            else {
                uuid = UUID.randomUUID().toString();
                appRepository.setUUID(uuid);
            }
            // An empty field shows a toast and sends nothing.
            if (!TextUtils.isEmpty(edtCode.getText())) {
                String activeCode = edtCode.getText().toString();
                //Initialize Progress Dialog
                final AlertDialog progressDialog = new AlertDialog.Builder(LoginActivity.this).create();
                progressDialog.setTitle("Loading ...");
                progressDialog.setMessage("Please wait\nيرجى الانتظار");
                progressDialog.show();
                CodeVerifier verifier = new CodeVerifier(this, activeCode, progressDialog);
                // checkCode also sends the build's version code as text. The request runs on an IO
                // thread, and both consumers run on the main thread.
                appRepository.checkCode(uuid,activeCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(verifier.new ResultConsumer(), verifier.new ErrorConsumer());
            }
            else Toast.makeText(LoginActivity.this,"Code is empty",Toast.LENGTH_SHORT).show();
        });
    }

    /** Checks a typed code; its consumers store a valid code or show why it was refused. */
    public static final class CodeVerifier {
        public final LoginActivity activity;
        final String activeCode;
        final AlertDialog progressDialog;

        CodeVerifier(LoginActivity activity, String activeCode, AlertDialog progressDialog) {
            this.activity = activity;
            this.activeCode = activeCode;
            this.progressDialog = progressDialog;
        }

        /**
         * Handles a completed check: it saves the login values or shows the wrong-code message,
         * and dismisses the progress dialog in either case.
         */
        public final class ResultConsumer implements Consumer<CheckCodeResponse> {
            public final CodeVerifier outer = CodeVerifier.this;
            @Override
            public void accept(CheckCodeResponse checkCodeResponse) throws Exception {
                AppRepository appRepository = activity.appRepository;
                // Login proceeds only if the server accepts the code and at least
                // one day remains; otherwise the wrong-code message shows.
                if (checkCodeResponse.isStatus() && checkCodeResponse.getDays() > 0) {
                    //Save active code
                    appRepository.setActiveCode(activeCode);
                    //Set Phone Number
                    appRepository.setPhoneNumber(checkCodeResponse.getPhone());
                    // The token and phone number from the response are stored in preferences
                    // alongside the active code.
                    appRepository.setToken(checkCodeResponse.getToken());
                    // Example: 7 days left shows the warning dialog, whose listener carries on; 30
                    // days goes straight to retryLogin.
                    int days = checkCodeResponse.getDays();
                    // Expiry warning first (as on the intro screen), then the global message.
                    if (days < 10) {
                        SubscriptionWarningDialog warningDialog = new SubscriptionWarningDialog();
                        Bundle args = new Bundle();
                        args.putInt("days_left", days);
                        warningDialog.setArguments(args);
                        // The listener carries the phone number, days and global message, so
                        // closing the warning continues the same flow.
                        warningDialog.setListener(new LoginRetryCallback(activity, checkCodeResponse.getPhone(), days, checkCodeResponse.getGlobalMessage()));
                        warningDialog.prepare();
                        warningDialog.show(activity.getSupportFragmentManager(), "SubscriptionWarningDialog");
                    } else {
                        retryLogin(activity, checkCodeResponse.getPhone(), days, checkCodeResponse.getGlobalMessage());
                    }
                } else {
                    // A rejected code, or an accepted one with zero or negative days, leaves the
                    // user on this screen with the wrong-code message.
                    activity.runOnUiThread(new WrongCodeRunnableA(this));
                }
                //Dismiss progress Dialog
                progressDialog.dismiss();
            }
        }

        public final class ErrorConsumer implements Consumer<Throwable> {
            public final CodeVerifier outer = CodeVerifier.this;
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The dialog is dismissed before any branch, so it never stays up after a failure.
                progressDialog.dismiss();
                if (throwable instanceof HttpException) {
                    // Only HTTP 401 counts as a wrong code. Any other status, such as 500, and
                    // every non-HTTP failure, such as no network, opens NoInternetActivity.
                    if (((HttpException)throwable).code() == 401) activity.runOnUiThread(new WrongCodeRunnableB(this));
                    else {
                        Intent noInternetIntent = new Intent(activity, NoInternetActivity.class);
                        activity.startActivity(noInternetIntent);
                    }
                }
                else {
                    Intent noInternetIntent = new Intent(activity, NoInternetActivity.class);
                    activity.startActivity(noInternetIntent);
                }
            }
        }
    }

    /** After the expiry warning: shows the server's global message, if any, then goes on. */
    public static void retryLogin(LoginActivity activity, String phone, int days, String globalMessage) {
        // A null, empty or whitespace-only message skips the dialog and goes straight on to the
        // main screen.
        if (globalMessage == null || globalMessage.trim().isEmpty()) {
            activity.resumeLogin(days, phone);
            return;
        }
        GlobalMessageDialogFragment dialog = new GlobalMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", globalMessage);
        dialog.setArguments(args);
        // The listener carries the days and phone number, so closing the message can continue to
        // the main screen.
        dialog.setListener(new LoginDelayCallback(activity, days, phone));
        dialog.prepare();
        dialog.show(activity.getSupportFragmentManager(), "GlobalMessageDialog");
    }

    /** Starts the main screen with the days left and phone number of the accepted code. */
    public final void resumeLogin(int days, String phone) {
        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this login screen and everything beneath it,
        // so Back from the main screen does not return here.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Days are passed as text, so 7 becomes "7" under DAYS_LEFT.
        mainIntent.putExtra("DAYS_LEFT", String.valueOf(days));
        mainIntent.putExtra("PHONE_NUMBER", phone);
        startActivity(mainIntent);
    }
}
