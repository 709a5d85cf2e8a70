/*
 * Checks a four-digit code typed on an on-screen keypad. The expected code and an id arrive as
 * intent extras. Opening the screen starts a resend countdown that also requests a code through
 * sendOtp2, and Verify sends the typed digits through verifyOtp2, with both results handed on the
 * main thread to handler objects. Wrong codes count toward a limit of three, after which
 * verification is disabled, and onDestroy cancels the timer, the pending requests and the progress
 * dialog.
 */
package com.melverio;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.handlers.ActivityResultConsumer;
import app.handlers.AppRepository;
import app.handlers.BaseDialogClickListener;
import app.handlers.MultiActionConsumer;
import app.handlers.OtpCountdownTimer;
import app.handlers.ResponseHandler;
import app.handlers.ScreenUpdateConsumer;
import app.handlers.ViewClickHandler;
import app.ui.LocaleContexts;
import app.ui.LocaleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OtpVerificationActivity extends BaseActivity {

    public static final int INITIAL_CODE = 0;

    public TextView errorText;
    public TextView attemptsText;
    public Button verifyBtn;

    /**
     * One box per digit; refreshOtpBoxes mirrors enteredCode into them.
     */
    public final TextView[] otpBoxes = new TextView[4];
    public Button digitBtn0, digitBtn1, digitBtn2, digitBtn3, digitBtn4;
    public Button digitBtn5, digitBtn6, digitBtn7, digitBtn8, digitBtn9;
    public Button clearBtn, backspaceBtn;

    /**
     * Holds at most four characters, the digit listener's limit, and is emptied after each failed
     * check.
     */
    public final StringBuilder enteredCode = new StringBuilder();
    /**
     * Failed verifications so far; reaching 3 locks the screen.
     */
    public int attemptCount = 0;

    public String uuid;
    public Button resendBtn;
    public TextView timerText;
    public CountDownTimer resendTimer;

    public String expectedCode;

    public AppRepository repository;

    /**
     * Collects the send and verify subscriptions so onDestroy can drop them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Progress dialog from the last Verify press, kept so onDestroy can dismiss it.
     */
    public AlertDialog dialog;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContexts.createLocalizedContext(newBase));
    }

    @Override
    public final boolean allowsIdleTimeout() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);

        // Apply the user's saved language.
        repository = AppRepository.getInstance(this);
        LocaleUtils.applyLocale(this, repository.getLanguage());
        expectedCode = getIntent().getStringExtra("extra_code");
        uuid = getIntent().getStringExtra("extra_uuid");

        // Both extras are required; without them there is nothing to verify.
        if (expectedCode == null || uuid == null) {
            finish();
            // Returning here skips every view lookup, so no listener or timer is set up for a
            // screen that is closing.
            return;
        }

        TextView titleText = findViewById(R.id.tv_title);
        TextView subtitleText = findViewById(R.id.tv_subtitle);
        errorText = findViewById(R.id.tv_error);
        attemptsText = findViewById(R.id.tv_attempts);
        verifyBtn = findViewById(R.id.btn_verify);
        resendBtn = findViewById(R.id.btn_resend);
        timerText = findViewById(R.id.tv_timer);
        TextView resendLabel = findViewById(R.id.tv_resend_label);

        otpBoxes[0] = findViewById(R.id.otp_box_1);
        otpBoxes[1] = findViewById(R.id.otp_box_2);
        otpBoxes[2] = findViewById(R.id.otp_box_3);
        otpBoxes[3] = findViewById(R.id.otp_box_4);

        digitBtn0 = findViewById(R.id.btn_0);
        digitBtn1 = findViewById(R.id.btn_1);
        digitBtn2 = findViewById(R.id.btn_2);
        digitBtn3 = findViewById(R.id.btn_3);
        digitBtn4 = findViewById(R.id.btn_4);
        digitBtn5 = findViewById(R.id.btn_5);
        digitBtn6 = findViewById(R.id.btn_6);
        digitBtn7 = findViewById(R.id.btn_7);
        digitBtn8 = findViewById(R.id.btn_8);
        digitBtn9 = findViewById(R.id.btn_9);
        clearBtn = findViewById(R.id.btn_clear);
        backspaceBtn = findViewById(R.id.btn_backspace);
        // Start with resend disabled + start countdown
        resendBtn.setEnabled(false);

        // Appends the pressed button's own label, so each digit button must carry its digit as
        // text; a fifth press is ignored. Pressing 7 then 3 gives "73", shown as 7, 3 and two
        // blank boxes.
        View.OnClickListener digitListener = v -> {
            if (enteredCode.length() < 4) {
                enteredCode.append(((Button) v).getText());
                refreshOtpBoxes();
            }
        };

        digitBtn0.setOnClickListener(digitListener);
        digitBtn1.setOnClickListener(digitListener);
        digitBtn2.setOnClickListener(digitListener);
        digitBtn3.setOnClickListener(digitListener);
        digitBtn4.setOnClickListener(digitListener);
        digitBtn5.setOnClickListener(digitListener);
        digitBtn6.setOnClickListener(digitListener);
        digitBtn7.setOnClickListener(digitListener);
        digitBtn8.setOnClickListener(digitListener);
        digitBtn9.setOnClickListener(digitListener);

        clearBtn.setOnClickListener(new ViewClickHandler(this, 1));
        // Removes the last digit; on an empty code it does nothing.
        backspaceBtn.setOnClickListener(v -> {
            if (enteredCode.length() > 0) {
                enteredCode.deleteCharAt(enteredCode.length() - 1);
                refreshOtpBoxes();
            }
        });

        verifyBtn.setOnClickListener(v -> {
            // The dialog cannot be cancelled by the user, so it stays up until the result handlers
            // or onDestroy dismiss it.
            dialog = new AlertDialog.Builder(this).setMessage(R.string.otp_verifying).setCancelable(false).show();
            // Sends whatever has been typed, from 0 to 4 digits, with the expected code and id;
            // the call runs on an IO thread and results come back on the main thread.
            disposables.add(repository.network.verifyOtp2(expectedCode, uuid, enteredCode.toString(), 0)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MultiActionConsumer(this, 3), new ActivityResultConsumer(this, 3)));
        });

        resendBtn.setOnClickListener(v -> startResendCountdown());
        // Called once here, so opening the screen already sends a code and starts the countdown.
        startResendCountdown();

    }

    /**
     * Counts a failed check and clears the typed code, then either locks input or shows the error
     * and the remaining tries. Example: the first failure leaves 3 - 1 = 2, the second 1, and the
     * third reaches the limit.
     */
    public final void showVerificationError(String message) {
        attemptCount++;

        enteredCode.setLength(0);
        refreshOtpBoxes();

        if (attemptCount >= 3) {
            // Disable input after 3 wrong attempts.
            showError(getString(R.string.otp_max_attempts_reached));
            attemptsText.setVisibility(View.GONE);
            verifyBtn.setEnabled(false);
            showMaxAttemptsDialog();
        } else {
            // A null message falls back to the generic invalid-code text.
            String shownMessage = message == null ? getString(R.string.otp_invalid_code) : message;
            showError(shownMessage);

            int remaining = 3 - attemptCount;
            String attemptsMsg = getString(R.string.otp_attempts_remaining, remaining);
            attemptsText.setText(attemptsMsg);
            attemptsText.setVisibility(View.VISIBLE);
        }
    }

    public final void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    public final void showMaxAttemptsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error_title);
        builder.setMessage(R.string.otp_max_attempts_reached);
        // Not dismissable with Back; the user has to confirm with OK.
        builder.setPositiveButton(R.string.ok, new BaseDialogClickListener(this, 1))
                .setCancelable(false);
        builder.show();
    }

    /**
     * Fills the first enteredCode.length() boxes with one character each and blanks the rest;
     * charAt stays in range because the code never grows past four.
     */
    public final void refreshOtpBoxes() {
        for (int i = 0; i < 4; i++) {
            if (i < enteredCode.length()) {
                otpBoxes[i].setText(String.valueOf(enteredCode.charAt(i)));
            } else {
                otpBoxes[i].setText("");
            }
        }
    }

    // Stop the countdown and drop pending requests.
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // clear disposes every pending request but leaves the container usable, so no results
        // reach the handlers after the screen is gone.
        disposables.clear();
        // A dialog still showing on a destroyed activity would leak its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call, from onCreate or from the resend button, restarts the countdown and sends a fresh
     * code request.
     */
    public final void startResendCountdown() {
        // Disable resend while the countdown is active.
        resendBtn.setEnabled(false);

        // Cancel any in-flight countdown (e.g. user pressed RESEND mid-tick)
        // before starting a fresh one — otherwise both timers tick on top of
        // each other.
        if (resendTimer != null) {
            resendTimer.cancel();
        }

        // Show the countdown label, then begin ticking.
        timerText.setVisibility(View.VISIBLE);
        resendTimer = new OtpCountdownTimer(this).start();
        AppRepository repository = this.repository;
        String code = expectedCode;
        String uuid = this.uuid;
        // The response goes to ScreenUpdateConsumer and errors to ResponseHandler, both on the
        // main thread; the subscription joins disposables so onDestroy can stop it.
        Disposable disposable = repository.network.sendOtp2(0, code, uuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ScreenUpdateConsumer(this, 2), new ResponseHandler(this, 5));
        disposables.add(disposable);
    }
}
