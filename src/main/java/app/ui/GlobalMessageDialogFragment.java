package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melverio.R;

import app.handlers.AppRepository;

/**
 * GlobalMessageDialogFragment - Dialog for global messages
 */
public class GlobalMessageDialogFragment extends androidx.fragment.app.l_2 {
    
    public OkListener listener;

    public static final int DEFAULT_FLAG = 0;
    public String message;

    @Override
    public final View I(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_global_message, container, false);
        
        // Get message from arguments
        Bundle arguments = g;
        if (arguments != null) {
            message = arguments.getString("message", "");
        }
        
        // Get app language
        AppRepository repo = AppRepository.getInstance(q());
        String appLanguage = repo.getLanguage2();
        boolean isArabic = "ar".equals(appLanguage);
        
        // Set header text based on language
        TextView header = (TextView) view.findViewById(R.id.header);
        if (isArabic) {
            header.setText(R.string.global_message_title_ar);
        } else {
            header.setText(R.string.global_message_title);
        }
        
        // Set message
        TextView messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(message);
        
        // Set OK button
        TextView buttonOk = (TextView) view.findViewById(R.id.button_ok);
        if (isArabic) {
            buttonOk.setText("حسناً");
        } else {
            buttonOk.setText("OK");
        }
        
        // OK button click listener
        buttonOk.setOnClickListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.c_2(this, 13));
        
        // Focus on OK button for TV navigation
        buttonOk.requestFocus();
        
        return view;
    }

    public interface OkListener {
        void onOk();
    }
    
    @Override
    public final void R() {
        super.R();
        if (h0 != null && h0.getWindow() != null) {
            h0.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Set custom width (520dp)
            int width = (int) (520 * z().getDisplayMetrics().density);
            WindowManager.LayoutParams params = h0.getWindow().getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = android.view.Gravity.CENTER;
            h0.getWindow().setAttributes(params);
        }
    }
    
    @Override
    public final Dialog j0(Bundle savedInstanceState) {
        Dialog dialog = super.j0(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }
}
