/*
 * Shows a full-screen update prompt with the support phone and code from AppRepository, and a QR
 * area that a boolean resource can hide. setForced must come before the view is created, because
 * onCreateView reads forced once; the listener is read at click time. A forced prompt can't be
 * cancelled and hides its cancel button. The update, cancel and exit buttons each dismiss the
 * dialog and then call the matching UpdateListener method if one is set.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melverio.R;

import app.handlers.AppRepository;
import ui.UpdateListener;

/**
 * UpdateDialogFragment - Dialog for app updates
 */
public class UpdateDialogFragment extends androidx.fragment.app.DialogFragment {
    
    public UpdateListener listener;

    public static final int DEFAULT_FLAG = 0;
    /**
     * Read only in onCreateView, so a change after the view exists takes effect only when the view
     * is created again.
     */
    public boolean forced = false;
    
    public TextView phoneView;
    public TextView codeView;

    public final void setForced(boolean forced) {
        this.forced = forced;
    }

    public final void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the layout from xml
        View view = inflater.inflate(R.layout.dialog_update, container, false);

        // Get repository
        AppRepository appRepository = AppRepository.getInstance(getActivity());

        // DialogFragment normally creates the dialog before the view, so the window is usually
        // present here. It is stretched to match the parent, and ADJUST_RESIZE shrinks it when a
        // soft keyboard appears.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        TextView headerText = view.findViewById(R.id.header);

        phoneView = view.findViewById(R.id.phone_value);
        codeView = view.findViewById(R.id.code_value);

        String phone = appRepository.getPhone();
        String code = appRepository.getCode();

        // A null or empty value shows N/A, the same rule as for the code below.
        if (phone != null && !phone.isEmpty()) {
            phoneView.setText(phone);
        } else {
            phoneView.setText("N/A");
        }

        if (code != null && !code.isEmpty()) {
            codeView.setText(code);
        } else {
            codeView.setText("N/A");
        }

        // Check if QR codes should be shown (from resources)
        boolean showQR = getResources().getBoolean(R.bool.show_qr_support);
        View leftContainer = view.findViewById(R.id.left_container);

        // Hide QR container if QR codes are disabled via resources
        if (leftContainer != null && !showQR) {
            leftContainer.setVisibility(View.GONE);
        }

        // If forced, hide the cancel button
        if (forced) {
            // Back presses and outside taps no longer dismiss the dialog, and with the cancel
            // button gone only update and exit remain.
            setCancelable(false);

            view.findViewById(R.id.button_cancel).setVisibility(View.GONE);
        }

        // Each handler dismisses first and then notifies the listener; without a listener the
        // buttons only close the dialog.
        view.findViewById(R.id.button_update).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onUpdate();
        });
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        view.findViewById(R.id.button_exit).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onExit();
        });

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Make dialog fullscreen
        if (getDialog() != null && getDialog().getWindow() != null) {
            // MATCH_PARENT is applied again in onStart, after the platform has sized the window,
            // so the dialog fills the screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        return dialog;
    }
}
