/*
 * Asks for the parental PIN in a dialog fragment with a password field and OK and Cancel buttons.
 * The header uses the Arabic or default string, chosen by the stored language. The entered text is
 * compared with the PIN from ParentalControl. The host activity must implement
 * PasswordDialogListener, which hears correct, wrong or cancel, and the dialog dismisses itself
 * after submitPin and after Cancel. The keyboard's Done action calls submitPin through
 * PinEditorActionListener.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melverio.R;

import app.handlers.AppRepository;
import app.handlers.ViewClickHandler;

public class PinDialogFragment extends DialogFragment {
    public static final int DEFAULT_FLAG;

    static{
        DEFAULT_FLAG = 0;
    }
    public TextView headerView;
    public TextView titleView;

    public EditText passwordField;
    public PasswordDialogListener callback;

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement PasswordDialogListener, the cast fails, the exception
            // is caught, and callback stays null.
            callback = (PasswordDialogListener) context;
        } catch (ClassCastException e) {
            return;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_nc21_pin, container, false);

        passwordField = view.findViewById(R.id.field_password);
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordField.setOnEditorActionListener(new PinEditorActionListener(this));

        // Header and title text depend on the app language
        headerView = view.findViewById(R.id.header);
        titleView  = view.findViewById(R.id.dialog_title);
        String language = AppRepository.getInstance(getActivity()).getLanguage2();
        // Only the exact code "ar" selects the Arabic string. getLanguage2 must not return null
        // here.
        boolean rtl = language.equals("ar");
        if (rtl) {
            headerView.setText(R.string.nc21_dialog_header_ar);
            // The title view may be absent from the layout, so it is null-checked while the header
            // is not.
            if (titleView != null) titleView.setText(R.string.nc21_dialog_header_ar);
        } else {
            headerView.setText(R.string.nc21_dialog_header);
            if (titleView != null) titleView.setText(R.string.nc21_dialog_header);
        }

        view.findViewById(R.id.button_ok).setOnClickListener(new ViewClickHandler(this, 8));
        view.findViewById(R.id.button_cancel)
                .setOnClickListener(v -> {
                    callback.onCancel();
                    dismiss();
                });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(passwordField!=null) {
            passwordField.requestFocus();
            // Showing the keyboard is posted so it runs after the focus request has taken effect
            // in the attached window.
            passwordField.post(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // 480 dp converted to pixels: at density 2.0 the dialog is 960 px wide, and its height
            // follows the content.
            int w = (int) (480 * getResources().getDisplayMetrics().density);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = w;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which is why it is done here
        // on the freshly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Matching uses equals, so it is exact and case-sensitive, and getParentalPin must not return
     * null. The dialog dismisses after either outcome, so a wrong PIN cannot be retried without
     * reopening it.
     */
    public void submitPin() {
        String pin = passwordField.getText().toString();
        if (new ParentalControl(getActivity()).getParentalPin().equals(pin)) {
            callback.onPasswordCorrect();
        } else {
            callback.onPasswordWrong();
        }
        dismiss();
    }
}
