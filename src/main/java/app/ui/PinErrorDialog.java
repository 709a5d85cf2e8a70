/*
 * Shows an error dialog with a caller-supplied message and a single OK button. The caller sets
 * errorMessage and, optionally, okListener before showing it, and onViewCreated applies them. OK
 * notifies the listener, then dismisses. onCreateDialog drops the title bar, and onStart makes the
 * window transparent, 480 dp wide and centered.
 */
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

import androidx.fragment.app.DialogFragment;
import com.melverio.R;

public class PinErrorDialog extends DialogFragment {
    /**
     * Read once in onViewCreated, so changes after that are not shown.
     */
    public String errorMessage;

    public OkListener okListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the dialog has content, as Window.requestFeature requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            float density = getResources().getDisplayMetrics().density;
            // 480 dp in pixels, so with density 1.5 this gives 720 px.
            int widthPx = (int) (480 * density);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = widthPx;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = android.view.Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pin_error, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Sets the transparent background before onStart runs, and onStart sets it again.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView errorText = view.findViewById(R.id.error_message);;
        Button okButton = view.findViewById(R.id.btn_ok);;

        // A null errorMessage leaves the layout's own text; it must be set before onViewCreated runs to be
        // shown.
        if(errorMessage!=null){
            errorText.setText(errorMessage);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // okListener is optional; the dialog is dismissed whether or not one is set.
                if (okListener != null) {
                    okListener.onOk();
                }
                dismiss();
            }
        });

        // Gives OK the initial focus so it is the default target of key input.
        okButton.requestFocus();

    }
    /**
     * Callback for the OK button, set through the okListener field.
     */
    public interface OkListener {
        void onOk();
    }
}
