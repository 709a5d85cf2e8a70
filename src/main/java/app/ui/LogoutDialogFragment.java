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

/**
 * LogoutDialogFragment - Dialog for logout confirmation
 */
public class LogoutDialogFragment extends androidx.fragment.app.l_2 {
    
    public SuggestionsAdapter listener;

    @Override
    public final void G(Context context) {
        super.G(context);
        
        AppRepository.getInstance(q());
    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        // Get the layout from xml
        View view = inflater.inflate(R.layout.dialog_logout, container, false);

        // Get app language
        AppRepository appRepository = AppRepository.getInstance(q());
        String appLanguage = appRepository.getLanguage2();
        boolean isArabic = "ar".equals(appLanguage);

        // Set header text based on language
        TextView headerText = (TextView) view.findViewById(R.id.header);
        if (isArabic) {
            headerText.setText(R.string.are_you_sure_you_want_to_logout_ar);
        } else {
            headerText.setText(R.string.are_you_sure_you_want_to_logout);
        }
        int textColor = ThemeHelper.getTextColor(s());
        headerText.setTextColor(textColor);

        // Resume button
        View buttonResume = view.findViewById(R.id.button_resume);
        buttonResume.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.c_2(this, 14));

        // Start over button
        View buttonStartOver = view.findViewById(R.id.button_start_over);
        buttonStartOver.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.d_2(this, 15));

        // Focus on the resume button for TV navigation
        buttonResume.requestFocus();

        return view;
    }

    @Override
    public final void R() {
        super.R();
        if (h0 != null && h0.getWindow() != null) {
            h0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Set custom width (520dp)
            int width = (int) (520 * z().getDisplayMetrics().density);
            h0.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final Dialog j0(Bundle savedInstanceState) {
        Dialog dialog = super.j0(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
