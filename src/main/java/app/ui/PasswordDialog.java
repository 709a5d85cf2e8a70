/*
 * Shows a PIN entry dialog and reports the result to its hosting activity. onAttach builds the
 * ParentalControl and takes the activity as a PasswordDialogListener. onCreateView wires the
 * field, the localized header and the buttons, onStart sizes the window, and onResume raises the
 * keyboard. OK runs verifyPassword, which compares the typed text with builder.getParentalPin(),
 * calls onPasswordCorrect or onPasswordWrong, and dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import app.handlers.AppRepository;
import app.handlers.ViewClickHandler;
import com.melverio.R;

public class PasswordDialog extends DialogFragment {
    public EditText passwordField;
    public TextView header, titleView;
    /**
     * Created in onAttach, so it exists before any button can call verifyPassword.
     */
    public ParentalControl builder;
    /**
     * Set from the host context in onAttach, and stays null if the host does not implement the
     * interface.
     */
    public PasswordDialogListener listener;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        builder = new ParentalControl(this.getActivity());

        try {
            // The ClassCastException is ignored, so attaching to a host without the interface does
            // not throw here.
            listener = (PasswordDialogListener) context;
        } catch (ClassCastException ignored) {
        }
    }

    // Inflates the password layout and wires up its field and buttons
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_password, container, false);

        passwordField = v.findViewById(R.id.field_password);
        // The Done key action goes to PinEditorActionListenerAlt, which receives this dialog.
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordField.setOnEditorActionListener(
                new PinEditorActionListenerAlt(this)
        );


        header = v.findViewById(R.id.header);
        titleView = v.findViewById(R.id.dialog_title);


        String language2 = AppRepository.getInstance(this.getActivity()).getLanguage2();

        // Only the exact code "ar" picks the Arabic string, and any other language gets the
        // default header.
        if (language2.equals("ar")) {
            header.setText(R.string.password_dialog_header_ar);
            // titleView may be absent from the layout, so it is null-checked while header is not.
            if (titleView != null) {
                titleView.setText(R.string.password_dialog_header_ar);
            }
        } else {
            header.setText(R.string.password_dialog_header);
            if (titleView != null) {
                titleView.setText(R.string.password_dialog_header);
            }
        }

        View ok = v.findViewById(R.id.button_ok);
        ok.setOnClickListener(view -> verifyPassword());

        View cancel = v.findViewById(R.id.button_cancel);
        // Cancel goes to ViewClickHandler with this dialog and the code 9 rather than to the
        // listener.
        cancel.setOnClickListener(new ViewClickHandler(this, 9));

        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // show keyboard automatically
        if (passwordField != null) {
            passwordField.requestFocus();
            // Posting defers the keyboard request until the field's view is attached and focused,
            // and the soft input mode set in onStart also asks to keep the keyboard visible.
            passwordField.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            float density = getResources().getDisplayMetrics().density;
            // The width is a fixed 480 dp converted to pixels, so at density 2.0 the window is 960
            // px wide while the height follows the content.
            int widthPx = (int) (480 * density);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = widthPx;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = android.view.Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog gets its content, which is why this
        // is done right after creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    // Checks the entered password and notifies the listener
    public final void verifyPassword() {
        // Exact, case-sensitive match against builder.getParentalPin(); both outcomes notify the listener
        // first, then dismiss the dialog.
        if (builder.getParentalPin()
                .equals(passwordField.getText().toString())) {
            listener.onPasswordCorrect();
            this.dismiss();
        } else {
            listener.onPasswordWrong();
            this.dismiss();
        }
    }
}
