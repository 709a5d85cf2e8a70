package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.x_2;
import androidx.fragment.app.Fragment;

import app.handlers.AppRepository;
import app.ui.AlertDialogFactory;
import app.ui.PasswordDialogListener;

import com.melverio.R;

/**
 * Toggle for hiding content. It is written only after the password listener reports a correct PIN.
 */
public class ParentalFragment extends Fragment implements PasswordDialogListener {

    public static final int DEFAULT_VALUE = 0;
    public CheckBox hideContentCheckBox;
    public x_2  prefs;
    public SettingsHost host;

    public ParentalFragment() {}

    public ParentalFragment(SettingsHost host) { this.host = host; }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_parental, container, false);
        prefs = new x_2(q());

        Button saveButton = (Button) view.findViewById(R.id.button_save);
        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
        hideContentCheckBox = (CheckBox) view.findViewById(R.id.checkbox);

        saveButton.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.b_2(this, 9));
        cancelButton.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.c_2(this, 11));

        // The checkbox starts from the stored value, and nothing is written until
        // onPasswordCorrect runs.
        boolean hideContent = prefs.c();
        hideContentCheckBox.setChecked(hideContent);
        return view;
    }

    @Override
    public final void onPasswordCorrect() {
        // Both branches write "hide_content", so a correct PIN always overwrites the previous
        // value with the checkbox state.
        if (hideContentCheckBox.isChecked()) {
            ((AppRepository) prefs.a).prefs.putBoolean("hide_content", true);
        } else {
            ((AppRepository) prefs.a).prefs.putBoolean("hide_content",false);
        }
        AlertDialogFactory.create(q(), "Success", "Settings Saved").show();
    }

    @Override
    public final void onPasswordWrong() {
        // A wrong PIN shows an error and leaves the stored value unchanged.
        AlertDialogFactory.create(q(), "Wrong PIN", "The PIN you entered is incorrect").show();
    }

    /**
     * Cancelling the PIN prompt leaves both the stored setting and the checkbox as they are.
     */
    @Override
    public final void onCancel() {

    }

}
