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

import androidx.fragment.app.l_2;
import app.handlers.AppRepository;
import com.melverio.R;

/**
 * Asks whether to resume or start over; the choice goes to the click handlers wired in I.
 */
public class ResumeDialog extends l_2 {
    public VisibilityListener listener;

    @Override
    public final void G(Context context) {
        super.G(context);
        // return value unused
        AppRepository.getInstance(this.q());

        // listener stays null when the context does not implement VisibilityListener.
        try {
            listener = (VisibilityListener) context;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.dialog_resume, container, false);

        TextView header = v.findViewById(R.id.header);

        String language = AppRepository.getInstance(this.q()).getLanguage2();

        // Null or any language other than "ar" falls through to the default header.
        if ("ar".equals(language)) {
            header.setText(R.string.do_you_want_to_resume_or_start_over_ar);
        } else {
            header.setText(R.string.do_you_want_to_resume_or_start_over);
        }

        header.setTextColor(ThemeHelper.getTextColor(this.s()));
        Button buttonResume = v.findViewById(R.id.button_resume);
        Button buttonStartOver = v.findViewById(R.id.button_start_over);

        buttonResume.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.b_2(this, 14));
        buttonStartOver.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.c_2(this, 15));
        // Resume gets initial focus, so it is the default choice with key navigation.
        buttonResume.requestFocus();

        return v;
    }

    @Override
    public final void R() {
        super.R();
        Dialog dialog = this.h0;
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            float density = z().getDisplayMetrics().density;
            // 520 dp wide, e.g. density 1.5 gives 780 px; setLayout sets only the size, so gravity
            // is left unchanged.
            int widthPx = (int) (520 * density);
            dialog.getWindow().setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public final Dialog j0(Bundle savedInstanceState) {
        Dialog dialog = super.j0(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
