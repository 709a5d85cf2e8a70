/*
 * Shows a 520dp notice with a title and a message chosen in Arabic or the default language from
 * the stored AppRepository setting. The OK button only dismisses it and takes focus for D-pad
 * navigation. onStart gives the window a transparent background and a height that follows the
 * content.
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

/**
 * WatchingElsewhereDialogFragment - Dialog for watching elsewhere alert
 */
public class WatchingElsewhereDialogFragment extends androidx.fragment.app.DialogFragment {

    public DismissListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the layout from xml
        View view = inflater.inflate(R.layout.dialog_watching_elsewhere, container, false);

        // Get app language
        AppRepository appRepository = AppRepository.getInstance(getActivity());
        String appLanguage = appRepository.getLanguage2();
        // Exactly ar picks both Arabic strings; any other value, null included, uses the defaults.
        boolean isArabic = "ar".equals(appLanguage);

        // Set title and message based on language
        TextView titleText = view.findViewById(R.id.dialog_title);
        TextView headerText = view.findViewById(R.id.header);
        if (isArabic) {
            titleText.setText(R.string.watching_elsewhere_title_ar);
            headerText.setText(R.string.watching_elsewhere_message_ar);
        } else {
            titleText.setText(R.string.watching_elsewhere_title);
            headerText.setText(R.string.watching_elsewhere_message);
        }
        // Only the title takes the theme text colour; the message keeps whatever colour the layout
        // sets.
        int textColor = ThemeHelper.getTextColor(getContext());
        titleText.setTextColor(textColor);

        // OK button
        View buttonOk = view.findViewById(R.id.button_ok);
        // Closing is the only effect; nothing is passed back to the code that showed the dialog.
        buttonOk.setOnClickListener(v -> dismiss());

        // Focus on OK button for better TV navigation
        buttonOk.requestFocus();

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
            // 520dp in pixels, e.g. 1365 at density 2.625, with the height wrapping the content.
            h0.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the dialog content is set, which the platform requires for window
        // features.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public interface DismissListener {
    }
}
