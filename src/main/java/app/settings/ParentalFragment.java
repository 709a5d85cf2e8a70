/*
 * Shows a pane with one checkbox for hiding content and saves its state only after the user passes
 * a PIN check. The box starts from ParentalControl's stored flag. Save opens a PasswordDialog with
 * this fragment as its listener, and the dialog's verdict arrives through onPasswordCorrect or
 * onPasswordWrong. Cancel on the pane reports to the host, while cancelling the dialog does
 * nothing.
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
import app.ui.AlertDialogFactory;
import app.ui.ParentalControl;
import app.ui.PasswordDialog;
import app.ui.PasswordDialogListener;

import com.melverio.R;

public class ParentalFragment extends Fragment implements PasswordDialogListener {

    public static final int DEFAULT_VALUE = 0;
    public CheckBox hideContentCheckBox;
    public ParentalControl  prefs;
    public OnFragmentDismissedListener host;

    public ParentalFragment() {}

    public ParentalFragment(OnFragmentDismissedListener host) { this.host = host; }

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
        View view = inflater.inflate(R.layout.fragment_parental, container, false);
        prefs = new ParentalControl(getActivity());

        Button saveButton = view.findViewById(R.id.button_save);
        Button cancelButton = view.findViewById(R.id.button_cancel);
        hideContentCheckBox = view.findViewById(R.id.checkbox);

        saveButton.setOnClickListener(v -> {
            PasswordDialog dialog = new PasswordDialog();
            // The listener is set before show so that the dialog can report its verdict back to
            // this fragment.
            dialog.listener = this;
            dialog.show(getParentFragmentManager(), "fragment_password");
        });
        cancelButton.setOnClickListener(v -> host.fragmentCancelled(this));

        boolean hideContent = prefs.isHideContent();
        // The box reflects the stored flag each time the view is built, so a change that was never
        // saved is dropped when the pane is rebuilt.
        hideContentCheckBox.setChecked(hideContent);
        return view;
    }

    @Override
    public final void onPasswordCorrect() {
        // Both branches write hide_content, so the stored flag always ends equal to the box's
        // state at the moment the PIN is accepted.
        if (hideContentCheckBox.isChecked()) {
            prefs.repository.prefs.putBoolean("hide_content", true);
        } else {
            prefs.repository.prefs.putBoolean("hide_content",false);
        }
        AlertDialogFactory.create(getActivity(), "Success", "Settings Saved").show();
    }

    @Override
    public final void onPasswordWrong() {
        // A wrong PIN leaves the stored flag untouched, and the user may press Save again.
        AlertDialogFactory.create(getActivity(), "Wrong PIN", "The PIN you entered is incorrect").show();
    }

    @Override
    public final void onCancel() {

    }

}
