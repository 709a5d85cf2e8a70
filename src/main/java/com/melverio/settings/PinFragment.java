/*
 * Changes the stored PIN. The current PIN must match SettingsViewModel.getPassword() and the new
 * PIN must equal its confirmation before anything is sent. The new PIN goes out with this device's
 * wlan0 MAC address through settings.savePassword, an RxJava call run on the io scheduler and
 * observed on the main thread. Only on success is the PIN stored locally and the listener told.
 * The listener comes from the constructor, or else onAttach finds it in the parent fragment or the
 * host context.
 */
package com.melverio.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.melverio.R;
import com.melverio.data.observable.SettingsViewModel;
import com.melverio.model.SavePassword;
import com.melverio.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class PinFragment extends Fragment {

    private final String TAG = "showtv";

    private SettingsViewModel settings;

    private EditText currentPin, newPin, confirmPin;

    /**
     * Can stay null when no listener was passed and neither the parent nor the host implements the
     * interface, which is why each use checks it.
     */
    private OnFragmentDismissedListener listener;

    public PinFragment() {

    }

    public PinFragment(OnFragmentDismissedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A constructor-supplied listener wins; otherwise the parent fragment is tried before the
        // host context.
        if (listener == null) {
            if (getParentFragment() instanceof OnFragmentDismissedListener) {
                listener = (OnFragmentDismissedListener) getParentFragment();
            } else if (context instanceof OnFragmentDismissedListener) {
                listener = (OnFragmentDismissedListener) context;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_pin, container, false);

        settings = new SettingsViewModel(getActivity());

        currentPin = view.findViewById(R.id.field_current_pin);
        newPin = view.findViewById(R.id.field_new_pin);
        confirmPin = view.findViewById(R.id.field_confirm_pin);

        Button save = view.findViewById(R.id.button_save);
        Button cancel = view.findViewById(R.id.button_cancel);

        save.setOnClickListener((View view1) -> save(view1));
        cancel.setOnClickListener((View view1) -> cancel(view1));

        return view;
    }

    private void save(View view) {

        // Text is compared exactly as typed, so an empty new PIN with an empty confirmation counts
        // as a match.
        String current = currentPin.getText().toString();
        String newp = newPin.getText().toString();
        String confirm = confirmPin.getText().toString();

        // Checked first, so a wrong current PIN is reported even when the new PINs also differ.
        if(!current.equals(settings.getPassword())) {

            Util.createDialog(getActivity(), "Authentication Failed",
                    "Entered PIN is incorrect").show();

        } else {

            if(!newp.equals(confirm)) {

                Util.createDialog(getActivity(), "PIN Mismatch",
                        "New PIN and Confirm PIN don't match").show();

            } else {

                // The request pairs the new PIN with the MAC string from getMacAddress.
                SavePassword savePassword = new SavePassword();
                savePassword.setMac(getMacAddress());
                savePassword.setPassword(newp);

                // The request runs on the io scheduler, and the callbacks come back to the main
                // thread, where they show dialogs.
                settings.savePassword(savePassword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SavePassword>() {
                            @Override
                            public void accept(SavePassword savePassword) throws Exception {
                                Util.createDialog(getActivity(), "Success", "Saved successfully").show();
                                // The local copy changes only after the save succeeds, so a failed
                                // save leaves the old PIN in force for the next check.
                                settings.setPassword(newp);
                                if (listener != null) {
                                    listener.fragmentSaved(PinFragment.this);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Errors show a message, and the stored PIN stays as it was.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only a message is shown; the fields and the listener are left
                                // untouched.
                                Util.createDialog(getActivity(), "Save Failed",
                                        "PIN could not be saved").show();
                            }
                        });

            }

        }

    }

    private void cancel(View view) {
        if (listener != null) {
            listener.fragmentCancelled(this);
        }
    }

    /**
     * Looks through the network interfaces for one named wlan0, ignoring case, and formats its
     * hardware address as upper-case hex pairs joined by colons.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all =
                    Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address gives an empty string rather than the
                // fallback value.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two hex digits and a colon, and negative bytes print
                    // unsigned: bytes 0x0A and 0xFF give "0A:FF:" before the trailing colon is
                    // dropped.
                    res1.append(String.format("%02X:", b));
                }
                // Guards against a zero-length address, where there is no trailing colon to
                // remove.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        // Reached when no interface is named wlan0 or when any exception is thrown; the exception
        // is discarded.
        return "02:00:00:00:00:00";
    }


}
