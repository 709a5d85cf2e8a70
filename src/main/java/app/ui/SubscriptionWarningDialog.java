package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.R;

/**
 * Expiry warning after a valid check: the days left of the subscription, answered with OK.
 */
public class SubscriptionWarningDialog extends androidx.fragment.app.DialogFragment {

    public interface OkListener {
        void onOk();
    }

    public OkListener listener;

    public final void setListener(OkListener listener) {
        this.listener = listener;
    }

    public final void prepare() {
        setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_global_message, container, false);
        int days = getArguments() != null ? getArguments().getInt("days_left") : 0;
        ((TextView) view.findViewById(R.id.header)).setText(R.string.subscription_warning_title);
        ((TextView) view.findViewById(R.id.message)).setText(days + " " + getString(R.string.days_left));
        View buttonOk = view.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOk();
            }
        });
        buttonOk.requestFocus();
        return view;
    }
}
