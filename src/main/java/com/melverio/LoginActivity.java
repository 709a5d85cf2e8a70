package com.melverio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melverio.model.CheckCodeResponse;
import com.melverio.util.LocalHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import retrofit2.HttpException;

public class LoginActivity extends AppCompatActivity {
    Button btnSubmit;
    EditText edtCode;

    AppRepository appRepository;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        edtCode = findViewById(R.id.code_edit_text);
        btnSubmit = findViewById(R.id.submit_button);
        //Set default local
        appRepository = AppRepository.getInstance(this);
        LocalHelper.setLocal(appRepository.getLanguage(),this);
        btnSubmit.setOnClickListener(v -> {
            String uuid;
            // A device id is created once and stored before the code is checked. It survives
            // failed attempts and is reused on every later login.
            if (appRepository.getUUID() != null) {
                uuid = appRepository.getUUID();
            }
            else {
                uuid = UUID.randomUUID().toString();
                appRepository.setUUID(uuid);
            }
            // An empty field shows a toast and sends no request.
            if (!TextUtils.isEmpty(edtCode.getText())) {
                String activeCode = edtCode.getText().toString();
                //Initialize Progress Dialog
                final AlertDialog progressDialog = new AlertDialog.Builder(LoginActivity.this).create();
                progressDialog.setTitle("Loading ...");
                progressDialog.setMessage("Please wait\nيرجى الانتظار");
                progressDialog.show();
                appRepository.checkCode(uuid,activeCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CheckCodeResponse>() {
                            @Override
                            public void accept(CheckCodeResponse checkCodeResponse) throws Exception {
                                // Login proceeds only if the server accepts the code and at least
                                // one day remains. An accepted code with 0 days just closes the
                                // dialog and leaves the user here with no message.
                                if (checkCodeResponse.isStatus() && checkCodeResponse.getDays() > 0) {
                                    //Save active code
                                    appRepository.setActiveCode(activeCode);
                                    //Set Phone Number
                                    appRepository.setPhoneNumber(checkCodeResponse.getPhone());
                                    // Code, phone and token are all stored before MainActivity
                                    // starts.
                                    appRepository.setToken(checkCodeResponse.getToken());
                                    //Start main activities
                                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                                    // Clearing the task removes this screen, so Back from the main
                                    // screen does not return to login.
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(mainIntent);
                                }
                                //Dismiss progress Dialog
                                progressDialog.dismiss();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                progressDialog.dismiss();
                                if (throwable instanceof HttpException) {
                                    // A 401 shows the inline error on this screen. Every other
                                    // HTTP status, and any non-HTTP failure, opens the no-internet
                                    // screen.
                                    if (((HttpException)throwable).code() == 401) ((TextView) findViewById(R.id.tv_error)).setVisibility(View.VISIBLE);
                                    else {
                                        Intent noInternetIntent = new Intent(LoginActivity.this, NoInternetActivity.class);
                                        startActivity(noInternetIntent);
                                    }
                                }
                                else {
                                    Intent noInternetIntent = new Intent(LoginActivity.this, NoInternetActivity.class);
                                    startActivity(noInternetIntent);
                                }
                            }
                        });
            }
            else Toast.makeText(LoginActivity.this,"Code is empty",Toast.LENGTH_SHORT).show();
        });
    }
}
