/*
 * Shows a pane with English and Arabic checkboxes that act as a pair of exclusive choices, and
 * saves the chosen language code. selectedLanguage starts from the repository's stored value.
 * Clicking English sets it to en and unchecks Arabic. Arabic clicks are handed to a
 * ViewClickHandler, and selectArabic makes the mirror-image change. Save stores selectedLanguage
 * and passes the same string to the host; cancel only notifies the host.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.melverio.settings.OnFragmentDismissedListener;

import app.handlers.AppRepository;
import app.handlers.ViewClickHandler;
import app.ui.ParentalControl;

import com.melverio.R;

public class LanguageFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    public ParentalControl prefs;
    public CheckBox englishCheckBox, arabicCheckBox;
    /**
     * Holds en or ar after a click; before any click it holds whatever the repository stored,
     * which may be neither.
     */
    public String selectedLanguage;
    public OnFragmentDismissedListener host;

    public LanguageFragment() {}

    public LanguageFragment(OnFragmentDismissedListener host) { this.host = host; }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A pane the system re-creates has no host yet; SettingsActivity, which shows the panes, is it.
        if (host == null && context instanceof OnFragmentDismissedListener) {
            host = (OnFragmentDismissedListener) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        prefs = new ParentalControl(getActivity());

        Button saveButton = view.findViewById(R.id.button_save);
        Button cancelButton = view.findViewById(R.id.button_cancel);

        // Find checkboxes
        englishCheckBox = view.findViewById(R.id.checkbox_english);
        arabicCheckBox = view.findViewById(R.id.checkbox_arabic);

        saveButton.setOnClickListener(v -> {
            // Save works even if neither box was touched, and then stores the loaded value again.
            prefs.repository.setLanguage(selectedLanguage);
            host.fragmentSaved(this, selectedLanguage);
        });
        cancelButton.setOnClickListener(v -> host.fragmentCancelled(this));

        // The code is set to en on every click, whether that click checked or unchecked the box.
        englishCheckBox.setOnClickListener(v -> {
            if (arabicCheckBox.isChecked()) {
                arabicCheckBox.setChecked(false);
            }
            selectedLanguage = "en";
        });
        arabicCheckBox.setOnClickListener(new ViewClickHandler(this, 4));

        // Load current language preference
        selectedLanguage = prefs.repository.getLanguage2();

        // Any stored value other than en or ar leaves both boxes unchecked.
        if (selectedLanguage.equals("en")) {
            englishCheckBox.setChecked(true);
        } else if (selectedLanguage.equals("ar")) {
            arabicCheckBox.setChecked(true);
        }

        return view;
    }

    /**
     * Mirror of the English listener: it unchecks English and records ar.
     */
    public void selectArabic(View view) {
        if (englishCheckBox.isChecked()) {
            englishCheckBox.setChecked(false);
        }
        selectedLanguage = "ar";

    }

}
