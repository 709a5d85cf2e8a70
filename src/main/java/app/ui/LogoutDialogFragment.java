/*
 * Asks for logout confirmation in a 520dp dialog whose header follows the stored language and the
 * theme colour. The resume button dismisses and reports onCancel. The other button clears the
 * stored credentials, dismisses, reports onLogout and restarts at IntroVideoActivity in a fresh
 * task. Both buttons work without a LogoutListener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melverio.IntroVideoActivity;
import com.melverio.R;

import app.handlers.AppRepository;

/**
 * LogoutDialogFragment - Dialog for logout confirmation
 */
public class LogoutDialogFragment extends androidx.fragment.app.DialogFragment {
    
    public LogoutListener logoutListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        
        AppRepository.getInstance(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the layout from xml
        View view = inflater.inflate(R.layout.dialog_logout, container, false);

        // Get app language
        AppRepository appRepository = AppRepository.getInstance(getActivity());
        String appLanguage = appRepository.getLanguage2();
        // Exactly ar chooses the Arabic header; anything else, null included, uses the default
        // string.
        boolean isArabic = "ar".equals(appLanguage);

        // Set header text based on language
        TextView headerText = view.findViewById(R.id.header);
        if (isArabic) {
            headerText.setText(R.string.are_you_sure_you_want_to_logout_ar);
        } else {
            headerText.setText(R.string.are_you_sure_you_want_to_logout);
        }
        int textColor = ThemeHelper.getTextColor(getContext());
        headerText.setTextColor(textColor);

        // Resume button
        View buttonResume = view.findViewById(R.id.button_resume);
        // Dismisses first and then notifies the listener, which may be absent.
        buttonResume.setOnClickListener(v -> {
            dismiss();
            if (logoutListener != null) logoutListener.onCancel();
        });

        // Start over button
        View buttonStartOver = view.findViewById(R.id.button_start_over);
        // Logging out forgets the stored token and activation code and starts again at the intro.
        buttonStartOver.setOnClickListener(v -> {
            // The credentials are cleared before any callback or navigation, so onLogout already
            // runs with the token and active_code gone.
            appRepository.setToken(null);
            appRepository.prefs.remove("active_code");
            dismiss();
            if (logoutListener != null) logoutListener.onLogout();
            Intent intent = new Intent(getActivity(), IntroVideoActivity.class);
            // CLEAR_TASK together with NEW_TASK finishes every activity in the current task, so
            // pressing back from the intro can't return to earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        // Focus on the resume button for TV navigation
        buttonResume.requestFocus();

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog h0 = getDialog();
        if (h0 != null && h0.getWindow() != null) {
            h0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Set custom width (520dp)
            int width = (int) (520 * getResources().getDisplayMetrics().density);
            // 520dp in pixels, e.g. 780 at density 1.5, with the height following the content.
            h0.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested before the fragment sets the dialog content, as the
        // platform requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
