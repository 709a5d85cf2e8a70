/*
 * Provides a pane with three PIN fields where the user changes the parental PIN. Save compares the
 * current-PIN field with the PIN ParentalControl holds, and the new PIN with its confirmation, and
 * shows an alert on either mismatch. When both match it sends the new PIN through ApiSyncRequest
 * on an IO thread and hands errors to ErrorHandlerConsumer. Cancel only reports to the host
 * listener. Subscriptions are kept in a CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.melverio.settings.OnFragmentDismissedListener;

import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;

import app.handlers.ErrorHandlerConsumer;
import app.ui.AlertDialogFactory;
import app.ui.ParentalControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ChangePinFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public EditText currentPinField, newPinField, confirmPinField;
    public ParentalControl prefs;
    public ApiSyncRequest apiSyncRequest;
    /**
     * Holds every save-request subscription; clearing it in onDestroyView disposes them, so a late
     * reply does not reach a pane whose views are gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Receives the cancel call, and PinResultConsumer casts it to SettingsActivity to remove this
     * pane; it is set by the second constructor or by onAttach.
     */
    public OnFragmentDismissedListener host;

    /**
     * The no-argument constructor lets the system re-create the fragment; host is then filled in
     * by onAttach.
     */
    public ChangePinFragment() {}

    public ChangePinFragment(OnFragmentDismissedListener host) { this.host = host; }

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
        View view = inflater.inflate(R.layout.fragment_change_pin, container, false);
        // Both helpers are built from the activity, so this relies on the fragment being attached
        // when its view is created.
        prefs = new ParentalControl(getActivity());
        apiSyncRequest = new ApiSyncRequest(getActivity());

        currentPinField = view.findViewById(R.id.field_current_pin);
        newPinField = view.findViewById(R.id.field_new_pin);
        confirmPinField = view.findViewById(R.id.field_confirm_pin);

        Button saveButton = view.findViewById(R.id.button_save);
        Button cancelButton = view.findViewById(R.id.button_cancel);

        // The current PIN must match the saved one and the new PIN its confirmation before the
        // new PIN is sent; PinResultConsumer stores it once the server accepts it.
        saveButton.setOnClickListener(v -> {
            // Example: saved PIN 1234, current field 1234, new 5678 and confirm 5679 pass the
            // first test and fail the second, so the mismatch alert shows and nothing is sent.
            String newPin = newPinField.getText().toString();
            if (!currentPinField.getText().toString().equals(prefs.getParentalPin())) {
                AlertDialogFactory.create(getActivity(), "Authentication Failed", "Entered PIN is incorrect").show();
            } else if (!newPin.equals(confirmPinField.getText().toString())) {
                AlertDialogFactory.create(getActivity(), "PIN Mismatch", "New PIN and Confirm PIN don't match").show();
            } else {
                // Branch 0 makes PinResultConsumer treat the payload as this fragment and the
                // extra as the new PIN.
                disposables.add(apiSyncRequest.savePinCode(newPin)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PinResultConsumer(this, newPin, 0), new ErrorHandlerConsumer(this, 9)));
            }
        });
        // Needs a host, supplied either by the constructor or by onAttach.
        cancelButton.setOnClickListener(v -> host.fragmentCancelled(this));

        return view;
    }

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		this.disposables.clear();
	}

}
