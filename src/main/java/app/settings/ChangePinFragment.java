package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.x_2;
import androidx.fragment.app.Fragment;

import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Screen for entering the current, new and confirmed PIN. PinResultConsumer branch 0 reads prefs
 * and host from this fragment, so both must be set before a reply arrives.
 */
public class ChangePinFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public EditText currentPinField, newPinField, confirmPinField;
    public x_2 prefs;
    public ApiSyncRequest apiSyncRequest;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public SettingsHost host;

    public ChangePinFragment() {}

    public ChangePinFragment(SettingsHost host) { this.host = host; }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_change_pin, container, false);
        // prefs and apiSyncRequest are created again each time the view is inflated.
        prefs = new x_2(q());
        apiSyncRequest = new ApiSyncRequest(q());

        currentPinField = (EditText) view.findViewById(R.id.field_current_pin);
        newPinField = (EditText) view.findViewById(R.id.field_new_pin);
        confirmPinField = (EditText) view.findViewById(R.id.field_confirm_pin);

        Button saveButton = (Button) view.findViewById(R.id.button_save);
        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);

        saveButton.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.d_2(this, 12));
        cancelButton.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.e_2(this, 7));

        return view;
    }

	@Override
	public final void K() {
		D = true;
		// clear() disposes pending subscriptions so a late PIN reply is dropped. Unlike dispose(),
		// it leaves the container usable if the view is created again.
		this.disposables.clear();
	}

}
