/*
 * Shows a text passed in the arguments under the key message, with a title and an OK label in
 * Arabic or the default language. Pressing OK dismisses the dialog and then notifies the optional
 * OkListener. onStart centres a window 520dp wide and as tall as its content, over a transparent
 * background.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melverio.R;

import app.handlers.AppRepository;

/**
 * GlobalMessageDialogFragment - Dialog for global messages
 */
public class GlobalMessageDialogFragment extends androidx.fragment.app.DialogFragment {
    
    public OkListener listener;

    public static final int DEFAULT_FLAG = 0;
    public String message;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_global_message, container, false);
        
        // Get message from arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields an empty message. With no arguments at all, the field keeps its
            // previous value, which is null on first creation.
            message = arguments.getString("message", "");
        }
        
        // Get app language
        AppRepository repo = AppRepository.getInstance(getActivity());
        String appLanguage = repo.getLanguage2();
        boolean isArabic = "ar".equals(appLanguage);
        
        // Set header text based on language
        TextView header = view.findViewById(R.id.header);
        if (isArabic) {
            header.setText(R.string.global_message_title_ar);
        } else {
            header.setText(R.string.global_message_title);
        }
        
        // Set message
        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(message);
        
        // Set OK button
        TextView buttonOk = view.findViewById(R.id.button_ok);
        if (isArabic) {
            // The Arabic button label, picked by the same language check as the title.
            buttonOk.setText("حسناً");
        } else {
            buttonOk.setText("OK");
        }
        
        // OK button click listener
        buttonOk.setOnClickListener(v -> {
            // Dismisses before calling onOk, so the listener runs while the dialog is already
            // closing; a missing listener is skipped.
            dismiss();
            if (listener != null) {
                listener.onOk();
            }
        });
        
        // Focus on OK button for TV navigation
        buttonOk.requestFocus();
        
        return view;
    }

    public interface OkListener {
        void onOk();
    }

    public final void setListener(OkListener listener) {
        this.listener = listener;
    }

    // The message is answered with OK only, so the start goes on from its listener.
    public final void prepare() {
        // Once this has run, back presses and taps outside no longer dismiss the dialog.
        setCancelable(false);
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Set custom width (520dp)
            int width = (int) (520 * getResources().getDisplayMetrics().density);
            // Sets width, height and centre gravity together through the window attributes; 520dp
            // is 1040 pixels at density 2.0.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = android.view.Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);
        }
    }
    
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to come before the dialog content is set, so it is done here.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }
}
