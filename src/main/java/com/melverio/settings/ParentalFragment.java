/*
 * Shows a checkbox for hiding content, set from SettingsViewModel whenever the view is created.
 * Pressing save does not write anything at once. It opens a PasswordDialog on SettingsActivity's
 * fragment manager with this fragment as its listener, and only onPasswordSuccess stores the
 * checkbox state and shows a confirmation. A wrong PIN shows an error dialog and changes nothing.
 * The fragment's own cancel button tells the dismissal listener.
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
import com.melverio.util.PasswordDialog;
import com.melverio.util.PasswordDialogListener;
import com.melverio.util.Util;

public class ParentalFragment extends Fragment implements PasswordDialogListener {

    private final String TAG = "showtv";

    private SettingsViewModel viewModel;

    private CheckBox checkbox;

    private PasswordDialog dialog;

    private OnFragmentDismissedListener listener;

    public ParentalFragment() {

    }

    public ParentalFragment(OnFragmentDismissedListener listener) {
        this.listener = listener;
    }

    public void setFragmentListener(OnFragmentDismissedListener fragmentListener) {
        this.listener = fragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_parental, container, false);

        viewModel = new SettingsViewModel(getLifecycleActivity());

        Button save = (Button)view.findViewById(R.id.button_save);
        Button cancel = (Button)view.findViewById(R.id.button_cancel);

        checkbox = (CheckBox) view.findViewById(R.id.checkbox);

        save.setOnClickListener((View view1) -> {
            // A new dialog is created on every press and shown under the tag "fragment_password".
            dialog = new PasswordDialog();
            dialog.setListener(this);
            dialog.show(SettingsActivity.getFragManager(),"fragment_password");
        });

        cancel.setOnClickListener((View view1) -> {
            listener.fragmentCancelled(this);
        });

        boolean hideContent = viewModel.getHideContent();

        checkbox.setChecked(hideContent);

        return view;
    }

    /**
     * Copies the checkbox state into the hide-content setting, which SeriesSearchFragment reads
     * when it filters the grid.
     */
    private void savePassword() {
        if(checkbox.isChecked()) {
            viewModel.setHideContent(true);
        } else {
            viewModel.setHideContent(false);
        }
    }

    @Override
    public void onPasswordSuccess() {
        savePassword();
        // Runs only after the dialog reports a correct PIN, so the setting changes only once the
        // PIN has been checked.
        Util.createDialog(getLifecycleActivity(), "Success", "Settings Saved").show();
    }

    @Override
    public void onPasswordFailure() {
        // Leaves both the setting and the checkbox as they were.
        Util.createDialog(getLifecycleActivity(), "Wrong PIN", "The PIN you entered is incorrect").show();
    }

    /**
     * Closing the dialog without entering a PIN leaves the setting and the screen unchanged.
     */
    @Override
    public void onPasswordCancelled() {

    }

}
