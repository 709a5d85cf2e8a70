/*
 * Shows a 520dp exit confirmation whose header follows the stored app language and the theme text
 * colour. The resume button is handed to ViewClickHandler with code 7. The other button calls
 * onCancel on the attached ExitListener and then dismisses, so listener must be assigned before
 * that button is pressed.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melverio.R;

import app.handlers.AppRepository;
import app.handlers.ViewClickHandler;

/**
 * ExitDialogFragment - Dialog for exit confirmation
 */
public class ExitDialogFragment extends androidx.fragment.app.DialogFragment {

    public ExitListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        
        AppRepository.getInstance(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the layout from xml
        View view = inflater.inflate(R.layout.dialog_exit, container, false);

        // Get app language
        AppRepository appRepository = AppRepository.getInstance(getActivity());
        String appLanguage = appRepository.getLanguage2();
        // Only the exact code ar selects the Arabic header; any other value, null included, uses
        // the default string.
        boolean isArabic = "ar".equals(appLanguage);

        // Set header text based on language
        TextView headerText = view.findViewById(R.id.header);
        if (isArabic) {
            headerText.setText(R.string.are_you_sure_you_want_to_exit_ar);
        } else {
            headerText.setText(R.string.are_you_sure_you_want_to_exit);
        }
        // Black for the light theme and white otherwise, as ThemeHelper decides.
        int textColor = ThemeHelper.getTextColor(getContext());
        headerText.setTextColor(textColor);

        // Resume button
        View buttonResume = view.findViewById(R.id.button_resume);
        buttonResume.setOnClickListener(new ViewClickHandler(this, 7));

        // Start over button
        View buttonStartOver = view.findViewById(R.id.button_start_over);
        buttonStartOver.setOnClickListener(v -> {
            // The exit button: the listener's cancel path leaves the app.
            listener.onCancel();
            dismiss();
        });

        // Focus on the resume button for TV navigation
        buttonResume.requestFocus();

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Set custom width (520dp)
            int width = (int) (520 * getResources().getDisplayMetrics().density);
            // The width is 520dp in pixels, e.g. 1040 at density 2.0. The transparent window
            // background leaves only the layout's own background visible.
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar has to be dropped here, before DialogFragment sets the content view,
        // because requestFeature fails once content exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
