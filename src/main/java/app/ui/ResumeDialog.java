/*
 * Offers two choices, resume or start over, and forwards the choice to a VisibilityListener host.
 * onAttach takes the host activity as the listener. onCreateView sets the localized header, its
 * theme colour and both buttons, and onStart makes the window transparent and 520 dp wide. Each
 * button dismisses the dialog before calling the listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import app.handlers.AppRepository;
import com.melverio.R;

/**
 * Asks whether to resume or start over; the choice goes to the click handlers wired in onCreateView.
 */
public class ResumeDialog extends DialogFragment {
    public VisibilityListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // return value unused
        AppRepository.getInstance(this.getActivity());

        try {
            // A host that is not a VisibilityListener leaves listener null, and the ignored
            // ClassCastException keeps attach from failing.
            listener = (VisibilityListener) context;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_resume, container, false);

        TextView header = v.findViewById(R.id.header);

        String language = AppRepository.getInstance(this.getActivity()).getLanguage2();

        // The literal comes first, so a null language falls back to the default header instead of
        // throwing.
        if ("ar".equals(language)) {
            header.setText(R.string.do_you_want_to_resume_or_start_over_ar);
        } else {
            header.setText(R.string.do_you_want_to_resume_or_start_over);
        }

        header.setTextColor(ThemeHelper.getTextColor(this.getContext()));
        Button buttonResume = v.findViewById(R.id.button_resume);
        Button buttonStartOver = v.findViewById(R.id.button_start_over);

        // Resume maps to listener.onVisible, and start over maps to listener.onHidden.
        buttonResume.setOnClickListener(view -> {
            dismiss();
            listener.onVisible();
        });
        buttonStartOver.setOnClickListener(view -> {
            dismiss();
            listener.onHidden();
        });
        // Resume gets the initial focus, which makes it the default for key input.
        buttonResume.requestFocus();

        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            float density = getResources().getDisplayMetrics().density;
            // 520 dp in pixels, for example 1040 px at density 2.0, and setLayout applies the
            // width and content height in one call.
            int widthPx = (int) (520 * density);
            dialog.getWindow().setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
