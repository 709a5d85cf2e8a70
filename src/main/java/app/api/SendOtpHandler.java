package app.api;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.settings.SettingsFragment;

import com.melverio.model.SendOtpResponse;

import io.reactivex.functions.Consumer;

// Kind 0 handles a sendOtp success; otherwise reports a failed delete in the settings screen
public final class SendOtpHandler implements Consumer<Object> {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public SendOtpHandler(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void accept(Object value) throws Exception {
        switch (kind) {
            case 0: {
                AuthRepository repository = (AuthRepository) owner;
                SendOtpResponse response = (SendOtpResponse) value;
                response.isStatus();
                response.getMessage();
                repository.serverPool.saveWorkingDomain();
                return;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) owner;
                AlertDialog dialog = (AlertDialog) extra;
                Throwable error = (Throwable) value;
                dialog.dismiss();
                error.getMessage();
                Toast.makeText(fragment.getContext(), "Failed to delete data: " + error.getMessage(), Toast.LENGTH_LONG).show();
                View view = fragment.getView();
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
        }
    }
}
