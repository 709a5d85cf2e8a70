/*
 * Handles a failed intro-screen API call by recording an error state on the activity and then
 * letting the activity continue. A 403 whose body contains otp_required set to true is handled
 * differently: it stops and releases the player, opens OTP verification with the activity's
 * macAddress and uuid, and finishes the activity. Every other failure sets errorCode and
 * networkError, and sometimes errorMessage. It then marks the API as ready with checkCodeValid
 * false and calls proceedWhenReady, which works from these fields.
 */
package app.handlers;

import android.content.Intent;

import com.google.android.exoplayer2.Player;
import com.melverio.IntroVideoActivity;
import com.melverio.OtpVerificationActivity;
import com.melverio.R;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

/**
 * Error consumer for the intro screen's API call.
 */
public final class IntroVideoErrorConsumer implements Consumer<Throwable> {

    private final IntroVideoActivity activity;

    public IntroVideoErrorConsumer(IntroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Throwable throwable) {
        String message = throwable.getMessage();

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // The HTTP status decides both the OTP check and the networkError value below.
            int code = httpException.code();

            // Check for OTP required response
            if (code == 403) {
                // The error body is read once and matched as plain text against both spacings of
                // the otp_required flag. Any exception while reading it, including a null response
                // or body, falls through to the normal HTTP handling below.
                try {
                    String responseBody = httpException.response().errorBody().string();
                    if (responseBody != null && (
                        responseBody.contains("\"otp_required\":true") ||
                        responseBody.contains("\"otp_required\": true"))) {

                        // Mark the transition as started
                        activity.navigationStarted = true;

                        // Stop and release player
                        if (activity.player != null) {
                            // The player is set to null after release, so later code on the
                            // activity sees no player. Failures while stopping are ignored so that
                            // navigation still happens.
                            try {
                                activity.player.stop();
                                activity.player.release();
                                activity.player = null;
                            } catch (Exception e) {
                                // Ignore
                            }
                        }

                        // Navigate to OTP verification
                        Intent otpIntent = new Intent(activity, OtpVerificationActivity.class);
                        otpIntent.putExtra("extra_code", activity.macAddress);
                        otpIntent.putExtra("extra_uuid", activity.uuid);
                        activity.startActivity(otpIntent);
                        activity.finish();
                        // Returning here skips apiReady and proceedWhenReady, because the activity
                        // is already finishing.
                        return;
                    }
                } catch (Exception e) {
                    // Continue with normal error handling
                }
            }

            // Example: a 404 gives errorCode "HTTP 404" and networkError true, and leaves
            // errorMessage as it was.
            activity.errorCode = "HTTP " + code;

            // 401 is the only HTTP code that clears networkError. The listed 5xx codes also
            // replace the message with the server maintenance text.
            if (code == 401) {
                activity.networkError = false;
            } else if (code == 500 || code == 502 || code == 503 || code == 521 || code == 522 || code == 523) {
                // Server errors - show maintenance message
                activity.networkError = true;
                activity.errorMessage = activity.getString(R.string.server_maintenance);
            } else {
                activity.networkError = true;
            }
        } else {
            // Network error
            activity.networkError = true;
            // A non-HTTP failure uses the exception's simple class name as the code, for example
            // "SocketTimeoutException", together with the generic connection message.
            activity.errorCode = throwable.getClass().getSimpleName();
            activity.errorMessage = activity.getString(R.string.connection_error_message);

        }

        // Both flags are set before proceedWhenReady, so that call sees the finished state with an
        // invalid code.
        activity.apiReady = true;
        activity.checkCodeValid = false;
        activity.proceedWhenReady();
    }
}
