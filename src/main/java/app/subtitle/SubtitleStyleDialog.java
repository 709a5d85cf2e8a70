/*
 * Dialog for choosing subtitle background opacity, text size and font. It loads three saved level
 * indexes from shared preferences and wires each option button to a listener that sets one level
 * and calls updateSelection. That method highlights the chosen buttons and restyles a live
 * preview. Reset restores the defaults on screen only; Save stores the levels, reports the mapped
 * size and alpha to styleListener and dismisses.
 */
package app.subtitle;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melverio.R;

import app.handlers.AppRepository;

public class SubtitleStyleDialog extends DialogFragment {
    /**
     * Indexed by backgroundLevel, with one entry per background button. Level 2 gives alpha 128,
     * so the preview becomes Color.argb(128, 0, 0, 0), black at about half opacity.
     */
    public static final int[] BACKGROUND_ALPHAS = {0, 64, 128, 192, 255};
    /**
     * Indexed by sizeLevel, with one entry per size button, and passed to TextView.setTextSize,
     * which takes scaled pixels; the default level 4 gives 48.0f.
     */
    public static final float[] SIZE_VALUES = {32.0f, 36.0f, 40.0f, 44.0f, 48.0f, 52.0f, 56.0f, 60.0f, 64.0f, 68.0f};
    /**
     * The defaults 2, 4 and 0 also serve as the preference fallbacks and the reset values, so all
     * three places must agree.
     */
    public int backgroundLevel = 2;
    public TextView[] backgroundButtons;
    public int fontLevel = 0;
    public TextView[] fontButtons;
    public TextView previewView;
    public int sizeLevel = 4;
    public TextView[] sizeButtons;
    /**
     * Optional; when it is null, Save still stores the levels and dismisses.
     */
    public StyleChangeListener styleListener;

    public interface StyleChangeListener {
        /**
         * textSize comes from SIZE_VALUES, and the second argument receives the alpha from
         * BACKGROUND_ALPHAS rather than the level index.
         */
        void onStyleChanged(float textSize, int backgroundLevel, int fontLevel);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_subtitle_customization, container, false);
        // When getActivity() returns null, the field defaults stay.
        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("subtitle_settings", 0);
            // Stored levels are used as array indexes without a range check, so a value outside
            // the tables would throw in updateSelection.
            this.backgroundLevel = prefs.getInt("background_level", 2);
            this.sizeLevel = prefs.getInt("size_level", 4);
            this.fontLevel = prefs.getInt("font_level", 0);
        }
        TextView titleView = view.findViewById(R.id.dialog_title);
        TextView backgroundLabel = view.findViewById(R.id.label_background);
        TextView sizeLabel = view.findViewById(R.id.label_size);
        this.previewView = view.findViewById(R.id.subtitle_preview);
        this.backgroundButtons = new TextView[5];
        this.backgroundButtons[0] = view.findViewById(R.id.btn_bg_none);
        this.backgroundButtons[1] = view.findViewById(R.id.btn_bg_light);
        this.backgroundButtons[2] = view.findViewById(R.id.btn_bg_medium);
        this.backgroundButtons[3] = view.findViewById(R.id.btn_bg_dark);
        this.backgroundButtons[4] = view.findViewById(R.id.btn_bg_solid);
        // Background buttons are dereferenced without null checks, so the layout must supply all
        // five, unlike the size and font buttons.
        for (int i = 0; i < this.backgroundButtons.length; i++) {
            this.backgroundButtons[i].setOnClickListener(new BackgroundClickListener(this, i));
        }
        // Size buttons missing from the layout stay null and are skipped here and in
        // updateSelection.
        this.sizeButtons = new TextView[10];
        this.sizeButtons[0] = view.findViewById(R.id.btn_size_1);
        this.sizeButtons[1] = view.findViewById(R.id.btn_size_2);
        this.sizeButtons[2] = view.findViewById(R.id.btn_size_3);
        this.sizeButtons[3] = view.findViewById(R.id.btn_size_4);
        this.sizeButtons[4] = view.findViewById(R.id.btn_size_5);
        this.sizeButtons[5] = view.findViewById(R.id.btn_size_6);
        this.sizeButtons[6] = view.findViewById(R.id.btn_size_7);
        this.sizeButtons[7] = view.findViewById(R.id.btn_size_8);
        this.sizeButtons[8] = view.findViewById(R.id.btn_size_9);
        this.sizeButtons[9] = view.findViewById(R.id.btn_size_10);
        for (int i = 0; i < this.sizeButtons.length; i++) {
            if (this.sizeButtons[i] != null) {
                this.sizeButtons[i].setOnClickListener(new SizeClickListener(this, i));
            }
        }
        this.fontButtons = new TextView[2];
        this.fontButtons[0] = view.findViewById(R.id.btn_font_1);
        this.fontButtons[1] = view.findViewById(R.id.btn_font_2);
        for (int i = 0; i < this.fontButtons.length; i++) {
            if (this.fontButtons[i] != null) {
                this.fontButtons[i].setOnClickListener(new FontClickListener(this, i));
            }
        }
        // Labels are replaced only for "ar"; other languages keep the layout's own text.
        String language = AppRepository.getInstance(getActivity()).getLanguage2();
        TextView textView = view.findViewById(R.id.label_font);
        if ("ar".equals(language)) {
            titleView.setText("إعدادات الترجمة");
            backgroundLabel.setText("الخلفية");
            sizeLabel.setText("الحجم");
            if (textView != null) {
                textView.setText("الخط");
            }
            ((TextView) view.findViewById(R.id.btn_reset)).setText("إعادة تعيين");
            ((TextView) view.findViewById(R.id.btn_save)).setText("حفظ");
            this.backgroundButtons[0].setText("بدون");
            this.backgroundButtons[1].setText("فاتح");
            this.backgroundButtons[2].setText("متوسط");
            this.backgroundButtons[3].setText("داكن");
            this.backgroundButtons[4].setText("معتم");
            if (this.fontButtons[0] != null) {
                this.fontButtons[0].setText("خط ١");
            }
            if (this.fontButtons[1] != null) {
                this.fontButtons[1].setText("خط ٢");
            }
        }
        // Reset changes only the fields and the screen; stored preferences stay as they are until
        // Save.
        view.findViewById(R.id.btn_reset).setOnClickListener(v -> {
            this.backgroundLevel = 2;
            this.sizeLevel = 4;
            this.fontLevel = 0;
            updateSelection();
        });
        view.findViewById(R.id.btn_save).setOnClickListener(v -> {
            // Levels are written before the listener call and dismiss; apply commits them to disk
            // asynchronously.
            getActivity().getSharedPreferences("subtitle_settings", 0).edit().putInt("background_level", this.backgroundLevel)
                    .putInt("size_level", this.sizeLevel).putInt("font_level", this.fontLevel).apply();
            if (this.styleListener != null) {
                this.styleListener.onStyleChanged(SIZE_VALUES[this.sizeLevel], BACKGROUND_ALPHAS[this.backgroundLevel], this.fontLevel);
            }
            dismiss();
        });
        // Brings the highlights and preview in line with the loaded levels before the view is
        // returned.
        updateSelection();
        // Focus starts on the first background button.
        this.backgroundButtons[0].requestFocus();
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawableResource(17170445);
            this.getDialog().getWindow().setLayout(-2, -2);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(1);
        return dialog;
    }

    /**
     * Marks each button selected when its index equals the current level, then applies alpha, size
     * and typeface to the preview. It relies on the arrays set in onCreateView, and
     * backgroundButtons is read without a null check.
     */
    public final void updateSelection() {
        int i = 0;
        while (true) {
            TextView[] backgrounds = this.backgroundButtons;
            if (i >= backgrounds.length) {
                break;
            }
            backgrounds[i].setSelected(i == this.backgroundLevel);
            i++;
        }
        int j = 0;
        while (true) {
            TextView[] sizes = this.sizeButtons;
            if (j >= sizes.length) {
                break;
            }
            if (sizes[j] != null) {
                this.sizeButtons[j].setSelected(j == this.sizeLevel);
            }
            j++;
        }
        if (this.fontButtons != null) {
            for (int k = 0; k < this.fontButtons.length; k++) {
                if (this.fontButtons[k] != null) {
                    this.fontButtons[k].setSelected(k == this.fontLevel);
                }
            }
        }
        if (this.previewView != null) {
            int bgAlpha = BACKGROUND_ALPHAS[this.backgroundLevel];
            this.previewView.setBackgroundColor(Color.argb(bgAlpha, 0, 0, 0));
            this.previewView.setTextSize(SIZE_VALUES[this.sizeLevel]);
            // Level 0 loads the app font resource through ResourcesCompat; any other level uses
            // Typeface.DEFAULT, and the early return skips that default assignment.
            if (this.fontLevel == 0) {
                Typeface arabicFont = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.osama_font);
                this.previewView.setTypeface(arabicFont);
                return;
            }
            this.previewView.setTypeface(Typeface.DEFAULT);
        }
    }
}
