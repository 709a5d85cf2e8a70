package com.melverio.glide;

import android.content.Context;

import java.io.IOException;

import app.handlers.AppRepository;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the User-Agent header of every request to the app's display name,
 * falling back to a fixed name when it is empty or unavailable.
 */
public final class UserAgentInterceptor implements Interceptor {

    public final Context context;

    public UserAgentInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Any failure reading the display name falls back to the fixed name, so the request still
        // goes out. This includes a null name, which throws on isEmpty.
        String displayName;
        try {
            displayName = AppRepository.getInstance(context).getDisplayName();
            if (displayName.isEmpty()) {
                displayName = "ShowTvApplication";
            }
        } catch (Exception e) {
            e.getMessage();
            displayName = "ShowTvApplication";
        }

        String userAgent = displayName;
        // header() replaces any User-Agent already on the request instead of adding a second one.
        Request request = original.newBuilder()
                .header("User-Agent", userAgent)
                .build();

        request.url().host();
        return chain.proceed(request);
    }
}
