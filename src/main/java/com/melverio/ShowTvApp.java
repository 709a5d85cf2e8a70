/*
 * Application class that sets process-wide handlers at startup and hands out lazily built, shared
 * network and cache objects for media playback. onCreate migrates a stored preference and installs
 * CrashHandler. It also installs an RxJava error handler, clears Glide's caches, sets a fixed user
 * agent and starts a background lookup of the public IP. createDataSourceFactory builds on
 * getHttpDataSourceFactory, which builds on getHttpClient. getDownloadCache builds on getBaseDir
 * and getDatabaseProvider. These getters synchronize on the instance and create each object once.
 * refreshUserAgent clears the two static factories so the next call rebuilds them with the new
 * agent.
 */
package com.melverio;

import androidx.multidex.MultiDexApplication;

import app.handlers.AppRepository;
import app.prefs.PreferenceStore;

import app.network.DnsOverHttps;
import app.network.HttpUtils;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ShowTvApp extends MultiDexApplication {
    /**
     * Read when the HTTP factory is first built and by the IP lookup; refreshUserAgent may replace
     * it.
     */
    public String userAgent;

    /**
     * The three factories and client are static, so they are shared beyond this instance;
     * refreshUserAgent resets the first two but keeps httpClient.
     */
    public static OkHttpDataSource.Factory okHttpFactory;
    public static CacheDataSource.Factory cacheDataSourceFactory;
    public static OkHttpClient httpClient;

    public StandaloneDatabaseProvider databaseProvider;
    public File baseDir;
    public SimpleCache downloadCache;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Migrate the stored uiMode preference
        AppRepository repository = AppRepository.getInstance(this);
        repository.migrateUiMode();

        // Install a global exception handler to suppress Android system-level crashes
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // Set global RxJava error handler to catch undeliverable exceptions
        RxJavaPlugins.setErrorHandler(throwable -> {
            // No branch rethrows, so every error reaching RxJava's global handler ends here with
            // only its message read, and none crashes the process.
            if (throwable instanceof UndeliverableException) {
                // Don't crash the app
                Throwable cause = throwable.getCause();
                if (cause instanceof InterruptedIOException) {
                    // Network request was cancelled
                    cause.getMessage();
                } else if (cause instanceof SocketException &&
                          cause.getMessage() != null &&
                          cause.getMessage().contains("Socket closed")) {
                    // OkHttp response sub-sequence cancelled
                    cause.getMessage();
                } else {
                    // Other unexpected errors
                    if (cause != null) {
                        cause.getMessage();
                    }
                }
                return;
            }

            // Handle non-undeliverable exceptions
            if (throwable instanceof InterruptedIOException) {
                throwable.getMessage();
            } else if (throwable instanceof SocketException &&
                      throwable.getMessage() != null &&
                      throwable.getMessage().contains("Socket closed")) {
                throwable.getMessage();
            } else {
                throwable.getMessage();
            }
        });

        // Image loader cache maintenance; the second step runs on a background thread
        Glide.get(this).clearMemory();

        new Thread(() -> {
            try {
                // Glide requires clearDiskCache to run off the main thread, unlike clearMemory
                // above.
                Glide.get(this.getApplicationContext()).clearDiskCache();
            } catch (Exception e) {
                // Ignore errors during cache clearing
                e.getMessage();
            }
        }).start();

        userAgent = "ShowTvApplication";

        // The thread reads userAgent when it runs, which is the fixed value set just above unless
        // refreshUserAgent has run first.
        PreferenceStore networkCapability = new PreferenceStore(this);
        // Fetch the client IP on a background thread
        new Thread(() -> addClientIpInfo(this, networkCapability)).start();
    }

    public final synchronized DataSource.Factory createDataSourceFactory() {
        if (cacheDataSourceFactory == null) {
            DefaultDataSource.Factory upstreamFactory =
                    new DefaultDataSource.Factory(this, getHttpDataSourceFactory());
            Cache downloadCache = getDownloadCache();

            // The null sink factory makes the cache read-only: cached data is served, but network
            // reads are not written back. FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read
            // fall back to the upstream source.
            cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(downloadCache)
                    .setUpstreamDataSourceFactory(upstreamFactory)
                    .setCacheWriteDataSinkFactory(null)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        return cacheDataSourceFactory;
    }

    public final synchronized DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(this);
        }
        return databaseProvider;
    }

    public final synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getBaseDir(), "downloads");
            // The NoOpCacheEvictor removes nothing, so the cache grows without bound. SimpleCache
            // locks its directory, so only one instance may use it, which the memoized field
            // ensures.
            downloadCache =
                    new SimpleCache(
                            downloadContentDirectory,
                            new NoOpCacheEvictor(),
                            getDatabaseProvider());
        }
        return downloadCache;
    }

    public final synchronized File getBaseDir() {
        if (baseDir == null) {
            // This is null when external storage is unavailable, hence the internal files
            // fallback.
            baseDir = getExternalFilesDir(null);
            if (baseDir == null) {
                baseDir = getFilesDir();
            }
        }
        return baseDir;
    }

    public final synchronized HttpDataSource.Factory getHttpDataSourceFactory() {
        // The agent is read on every call but is applied only when the factory is built.
        String userAgent = this.userAgent;

        if (okHttpFactory == null) {
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            // This replaces the process-wide default cookie handler. The replacement runs again
            // each time the factory is rebuilt after refreshUserAgent.
            CookieHandler.setDefault(cookieManager);
            okHttpFactory = new OkHttpDataSource.Factory(getHttpClient()).setUserAgent(userAgent);
        }

        return okHttpFactory;
    }

    public final synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Built once and reused across factory rebuilds. Names are resolved through
            // DnsOverHttps, each timeout is 15 seconds, and redirects are followed, including
            // between http and https.
            httpClient =
                    new OkHttpClient.Builder()
                            .dns(DnsOverHttps.getInstance())
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .retryOnConnectionFailure(true)
                            .build();
        }
        return httpClient;
    }

/**
 * Replaces the user agent with the stored phone number and resets the data source factories
 */
public final void refreshUserAgent() {
    AppRepository repository = AppRepository.getInstance(this);
    String phoneNumber = repository.getPhoneNumber();
    
    // A null or empty number leaves the agent and the factories unchanged.
    if (phoneNumber != null && !phoneNumber.isEmpty()) {
        userAgent = phoneNumber;
        // Clear existing factories to force recreation with new user agent
        synchronized (this) {
            okHttpFactory = null;
            cacheDataSourceFactory = null;
        }
    }
}

    public static void addClientIpInfo(ShowTvApp app, PreferenceStore networkCapability) {
        try {
            // Fetch public IP address
            String publicIp = HttpUtils.fetchPublicIp(app.userAgent);
            // Null or whitespace-only results are not stored. Any exception is swallowed, which
            // leaves any earlier "ip" value in place.
            if (publicIp != null && !publicIp.trim().isEmpty()) {
                networkCapability.put("ip", publicIp.trim());
            }
        } catch (Exception e) {
            // Ignore errors while adding client IP info
        }
    }
}
