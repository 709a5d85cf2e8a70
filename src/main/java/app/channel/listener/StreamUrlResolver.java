/*
 * Probes a stream URI with the given user agent and a bearer token and records where it resolves
 * in the activity's resolvedUrls map under cacheKey. A 301 or 302 stores the redirect location, a
 * 200 stores the URI itself, and any other status or a failed probe stores nothing.
 */
package app.channel.listener;

import android.net.Uri;

import app.network.HttpUtils;

import com.melverio.channel.ChannelPlayerActivityNew;

import java.util.concurrent.ConcurrentHashMap;

public final class StreamUrlResolver implements Runnable {
    public final ChannelPlayerActivityNew activity;
    public final Uri uri;
    public final String userAgent;
    public final String accessToken;
    public final String cacheKey;

    public StreamUrlResolver(ChannelPlayerActivityNew activity, Uri uri, String userAgent, String accessToken, String cacheKey, String unused) {
        this.activity = activity;
        this.uri = uri;
        this.userAgent = userAgent;
        this.accessToken = accessToken;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        Uri uri = this.uri;
        String userAgent = this.userAgent;
        String accessToken = this.accessToken;
        ChannelPlayerActivityNew activity = this.activity;

        HttpUtils.ProbeResponse result;
        int code;
        try {
            // Any exception from the probe ends the run without touching the map.
            result = HttpUtils.probeLocation(uri.toString(), userAgent, "Bearer " + accessToken, 0);
            code = result.code;
        } catch (Exception e) {
            e.getMessage();
            return;
        }

        ConcurrentHashMap resolvedUrls = activity.resolvedUrls;
        String cacheKey = this.cacheKey;
        if (code != 302 && code != 301) {
            if (code == 200) {
                try {
                    // ConcurrentHashMap rejects a null key or value with NullPointerException,
                    // which this catch absorbs, so nothing is stored.
                    resolvedUrls.put(cacheKey, uri.toString());
                } catch (Exception e) {
                    e.getMessage();
                }
            }

        } else {
            // Redirect: cache the target location instead of the original URL.
            try {
                String location = result.location;
                // Example: a 302 with a location caches that location; a missing or empty location
                // leaves the map unchanged.
                if (location != null && !location.isEmpty()) {
                    resolvedUrls.put(cacheKey, location);
                }
            } catch (Exception e) {
                e.getMessage();
            }

        }
    }
}
