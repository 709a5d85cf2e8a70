/*
 * Swaps Glide's default network loader for GlideUrl-to-InputStream fetches with an OkHttp client.
 * The client uses 30-second connect, read and write timeouts, resolves hosts through
 * DnsOverHttps.getInstance(), and runs a UserAgentInterceptor on every request. applyOptions
 * leaves the builder's defaults unchanged.
 */
package com.melverio.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import app.network.DnsOverHttps;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

// Registered by its <meta-data> entry in the manifest (Glide reads GlideModule entries there).
public class ShowTvGlideModule implements GlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // The client and its interceptor outlive this call, so they get the application context
        // rather than whichever context Glide passed in.
        Context appContext = context.getApplicationContext();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .dns(DnsOverHttps.getInstance())
                .addInterceptor(new UserAgentInterceptor(appContext))
                .build();

        // replace, not append, drops Glide's built-in GlideUrl loader, so all URL image loads go
        // through this client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
    }
}
