/*
 * Handles a failed network call for NoInternetActivity by dismissing the dialog and then filling
 * the activity's error-code and error-message views and showing a Toast. The text depends on the
 * kind of failure. HTTP 401 also opens loginFailActivity. HTTP 500 uses the maintenance string
 * resource, and any other HTTP code is shown as a number in the text. A non-HTTP failure shows the
 * exception's class name and calls the activity's onConnectionFailed.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melverio.NoInternetActivity;
import com.melverio.R;
import com.melverio.loginFailActivity;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

/**
 * Error consumer for NoInternetActivity: shows the error UI and a Toast based on the HTTP error code.
 */
public final class ConnectionErrorHandler implements Consumer<Object> {

    /**
     * Screen whose errorCodeText and errorMessageText views are written on each failure.
     */
    public final NoInternetActivity activity;
    /**
     * Dialog that is dismissed before any error text is shown.
     */
    public final androidx.appcompat.app.AlertDialog dialog;

    public ConnectionErrorHandler(NoInternetActivity activity,
                                   androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The value must be a Throwable, because the cast throws ClassCastException for anything else.
     */
    @Override
    public final void accept(Object value) {
        Throwable throwable = (Throwable) value;
        throwable.getMessage();
        // Dismissing first means the dialog never stays over the error UI, whichever branch runs.
        this.dialog.dismiss();
        if ((throwable instanceof HttpException)) {
            HttpException httpEx = (HttpException) throwable;
            httpEx.code();
            // Only 401 leaves the screen. It sets the texts and then starts loginFailActivity on
            // top.
            if (httpEx.code() == 401) {
                this.activity.errorCodeText.setText("Error Code: HTTP 401");
                this.activity.errorCodeText.setVisibility(View.VISIBLE);
                this.activity.errorMessageText.setText("Authentication failed. Invalid activation code.");
                Toast.makeText(this.activity, "Authentication failed. Please login again.", Toast.LENGTH_LONG)
                        .show();
                Intent intent = new Intent(this.activity, loginFailActivity.class);
                intent.addFlags(805339136);
                this.activity.startActivity(intent);
            } else {
                httpEx.code();
                // The code goes into the text as it is, so a 503 response shows "Error Code: HTTP
                // 503".
                this.activity.errorCodeText.setText("Error Code: HTTP " + httpEx.code());
                this.activity.errorCodeText.setVisibility(View.VISIBLE);
                // Only 500 gets the maintenance resource. Any other code, such as 404, gets a
                // message built around that code.
                if (httpEx.code() == 500) {
                    this.activity.errorMessageText.setText(R.string.server_maintenance);
                    Toast.makeText(this.activity, R.string.server_maintenance, Toast.LENGTH_LONG)
                            .show();
                } else {
                    this.activity.errorMessageText.setText(
                            "Server returned error code " + httpEx.code() + ". Please try again later.");
                    Toast.makeText(this.activity,
                            "Server error (" + httpEx.code() + "). Please try again later.",
                            1).show();
                }
            }
        } else {
            // The simple class name is used as the code. A SocketTimeoutException, for example,
            // shows "Error Code: SocketTimeoutException".
            String className = throwable.getClass().getSimpleName();
            this.activity.errorCodeText.setText("Error Code: " + className);
            this.activity.errorCodeText.setVisibility(View.VISIBLE);
            this.activity.errorMessageText.setText(R.string.connection_error_message);
            // This is the only branch that tells the activity the connection failed. HTTP errors
            // mean the server answered.
            this.activity.onConnectionFailed();
            Toast.makeText(this.activity,
                    "Connection error. Please check your internet and try again.", 1)
                    .show();
        }
    }
}
