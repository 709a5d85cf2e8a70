package com.melverio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.handlers.AppRepository;
import app.handlers.CheckCodeConsumer;
import app.handlers.ConnectionErrorHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shown when the check code call failed for a network or server reason (extras ERROR_CODE,
 * ERROR_MESSAGE). Retry runs the check again; CheckCodeConsumer and ConnectionErrorHandler route.
 */
public class NoInternetActivity extends AppCompatActivity {

    public AppRepository repository;
    public TextView errorCodeText;
    public TextView errorMessageText;
    public Button retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        repository = AppRepository.getInstance(this);
        errorCodeText = findViewById(R.id.tv_error_code);
        errorMessageText = findViewById(R.id.tv_error_message);
        retryButton = findViewById(R.id.btn_retry);

        String code = getIntent().getStringExtra("ERROR_CODE");
        String message = getIntent().getStringExtra("ERROR_MESSAGE");
        if (code != null) {
            errorCodeText.setText("Error Code: " + code);
            errorCodeText.setVisibility(View.VISIBLE);
        }
        errorMessageText.setText(message != null ? message : getString(R.string.connection_error_message));

        retryButton.requestFocus();
        retryButton.setOnClickListener(v -> retryCheck());
    }

    /** Runs the device check again with the same code and uuid the intro screen sends. */
    public final void retryCheck() {
        String code = repository.getActiveCode();
        if (TextUtils.isEmpty(code)) {
            code = IntroVideoActivity.getMacAddr("eth0");
            if (TextUtils.isEmpty(code)) code = IntroVideoActivity.getMacAddr("wlan0");
            code = TextUtils.isEmpty(code) ? "unknown" : code.replace(":", "");
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.checking_connection).setCancelable(false).show();
        repository.requestAuthCode(repository.getUuid(), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckCodeConsumer(this, dialog), new ConnectionErrorHandler(this, dialog));
    }

    /** The server could not be reached again: focus stays on retry. */
    public final void onConnectionFailed() {
        retryButton.requestFocus();
    }
}
