/*
 * Runs the OTP resend countdown for 60 seconds, ticking once per second. Each tick writes the
 * remaining whole seconds into timerText using otp_timer_format. On finish the timer text is
 * hidden and the resend button enabled. Nothing happens until a caller invokes start().
 */
package app.handlers;

import android.os.CountDownTimer;

import android.view.View;
import com.melverio.OtpVerificationActivity;
import com.melverio.R;

public final class OtpCountdownTimer extends CountDownTimer {
    public final OtpVerificationActivity activity;

    public OtpCountdownTimer(OtpVerificationActivity otpVerificationActivity) {
        super(60000L, 1000L);
        this.activity = otpVerificationActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        OtpVerificationActivity otpVerificationActivity = this.activity;
        otpVerificationActivity.timerText.setVisibility(View.GONE);
        otpVerificationActivity.resendBtn.setEnabled(true);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        // Integer division truncates. For example, 59,400 ms left shows 59.
        int i = (int) (j / 1000);
        OtpVerificationActivity otpVerificationActivity = this.activity;
        otpVerificationActivity.timerText.setText(otpVerificationActivity.getString(R.string.otp_timer_format, Integer.valueOf(i)));
    }
}
