package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melverio.R;

import app.handlers.AppRepository;

/**
 * UpdateDialogFragment - Dialog for app updates
 */
public class UpdateDialogFragment extends androidx.fragment.app.l_2 {
    
    public UpdateListener listener;

    public static final int DEFAULT_FLAG = 0;
    public boolean forced = false;
    
    public TextView phoneView;
    public TextView codeView;

    @Override
    public final void G(Context context) {
        super.G(context);
    }

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        // Get the layout from xml
        View view = inflater.inflate(R.layout.dialog_update, container, false);

        // Get repository
        AppRepository appRepository = AppRepository.getInstance(q());

        Dialog dialog = this.h0;
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        TextView headerText = (TextView) view.findViewById(R.id.header);

        phoneView = (TextView)view.findViewById(R.id.phone_value);
        codeView = (TextView)view.findViewById(R.id.code_value);

        String phone = appRepository.getPhone();
        String code = appRepository.getCode();

        if (phone != null && !phone.isEmpty()) {
            phoneView.setText(phone);
        } else {
            phoneView.setText("N/A");
        }

        if (code != null && !code.isEmpty()) {
            codeView.setText(code);
        } else {
            codeView.setText("N/A");
        }

        // Check if QR codes should be shown (from resources)
        boolean showQR = z().getBoolean(R.bool.show_qr_support);
        View leftContainer = view.findViewById(R.id.left_container);

        // Hide QR container if QR codes are disabled via resources
        if (leftContainer != null && !showQR) {
            leftContainer.setVisibility(View.GONE);
        }

        // If forced, hide the cancel button
        if (forced) {
            k0();

            view.findViewById(R.id.button_cancel).setVisibility(View.GONE);
        }

        view.findViewById(R.id.button_update).setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.b_2(this, 16));
        view.findViewById(R.id.button_cancel).setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.c_2(this, 17));
        view.findViewById(R.id.button_exit).setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.d_2(this, 17));

        return view;
    }

    @Override
    public final void R() {
        super.R();
        // Make dialog fullscreen
        if (h0 != null && h0.getWindow() != null) {
            h0.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            h0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public final Dialog j0(Bundle savedInstanceState) {
        Dialog dialog = super.j0(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        return dialog;
    }
}
