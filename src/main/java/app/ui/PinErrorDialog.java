package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.l_2;
import com.melverio.R;

/**
 * Error popup with a single OK button, sized like PasswordDialog.
 */
public class PinErrorDialog extends l_2 {
    public String errorMessage;

    public OkListener okListener;

    @Override
    public final Dialog j0(Bundle savedInstanceState) {
        Dialog dialog = super.j0(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final void R() {
        super.R();
        Dialog dialog = this.h0;
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            float density = z().getDisplayMetrics().density;
            // Same 480 dp sizing as PasswordDialog: density 3.0 gives 1440 px.
            int widthPx = (int) (480 * density);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = widthPx;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = android.view.Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_pin_error, container, false);
    }

    @Override
    public final void T(View view, Bundle savedInstanceState) {
        Dialog dialog = this.h0;
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView errorText = view.findViewById(R.id.error_message);;
        Button okButton = view.findViewById(R.id.btn_ok);;

        // A null errorMessage leaves the layout's own text; it must be set before T runs to be
        // shown.
        if(errorMessage!=null){
            errorText.setText(errorMessage);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // okListener is optional; i0(false, false) runs whether or not one is set.
                if (okListener != null) {
                    okListener.onOk();
                }
                i0(false, false);
            }
        });

        // Initial focus on OK lets key navigation confirm without moving.
        okButton.requestFocus();

    }
    public interface OkListener {
        void onOk();
    }
}
