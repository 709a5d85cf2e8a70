/*
 * Lets the user pick English or Arabic with two checkboxes that act as a pair, starting from the
 * language stored in SettingsViewModel. Save writes the chosen code ("en" or "ar") to the settings
 * and passes it to the listener's fragmentSaved. Cancel only tells the listener. The listener
 * comes from the constructor or from setFragmentListener, and it must be set before either button
 * is pressed.
 */
package com.melverio.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.melverio.R;
import com.melverio.data.observable.SettingsViewModel;

public class LanguageFragment extends Fragment {

    private SettingsViewModel viewModel;

    private CheckBox arabicCheckBox, englishCheckBox;

    private OnFragmentDismissedListener listener;

    /**
     * The pending choice: it starts as the stored value, changes on each checkbox click, and is
     * persisted only by save.
     */
    private String language;

    /**
     * With this constructor the listener has to be supplied through setFragmentListener.
     */
    public LanguageFragment() {

    }

    public LanguageFragment(OnFragmentDismissedListener listener) {
        this.listener = listener;
    }

    public void setFragmentListener(OnFragmentDismissedListener fragmentListener) {
        this.listener = fragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_language, container, false);

        viewModel = new SettingsViewModel(getLifecycleActivity());

        Button save = (Button)view.findViewById(R.id.button_save);
        Button cancel = (Button)view.findViewById(R.id.button_cancel);
        englishCheckBox = (CheckBox) view.findViewById(R.id.checkbox_english);
        arabicCheckBox = (CheckBox) view.findViewById(R.id.checkbox_arabic);

        save.setOnClickListener((View view1) -> save(view1));
        cancel.setOnClickListener((View view1) -> cancel(view1));
        englishCheckBox.setOnClickListener((View view1) -> selectEnglish(view1));
        arabicCheckBox.setOnClickListener((View view1) -> selectArabic(view1));

        // A null stored language leaves both boxes unchecked.
        language = viewModel.getLanguage();

        if(language != null) {
            setStoredLanguage(language);
        }
        return view;
    }

    private void setStoredLanguage(String lang) {

        // Any code other than "ar" or "en" checks neither box.
        switch (lang) {

            case "ar":
                arabicCheckBox.setChecked(true);
                break;
            case "en":
                englishCheckBox.setChecked(true);
                break;

        }

    }

    /**
     * Unchecking Arabic keeps at most one box checked; the click always records "en".
     */
    public void selectEnglish(View view) {
        if(arabicCheckBox.isChecked()) {
            arabicCheckBox.setChecked(false);
        }
        language = "en";
    }

    public void selectArabic(View view) {
        if(englishCheckBox.isChecked()) {
            englishCheckBox.setChecked(false);
        }
        language = "ar";
    }

    public void save(View view) {

        // Persists the choice first, then hands the same code to the listener.
        viewModel.setLanguage(language);

        listener.fragmentSaved(this, language);

    }

    public void cancel(View view) {
        listener.fragmentCancelled(this);
    }

}
