/*
 * Holds one shared OkHttp client and three blocking helpers that use it. The client is built on
 * first use with the DoH resolver and long timeouts. fetchPublicIp returns the body of a plain GET
 * as text. downloadFile streams a response body into a file while reporting progress.
 * probeLocation sends a request with automatic redirects off, follows certain redirects itself,
 * and reports the final status and Location. Each helper closes its response on every path, and
 * each call runs synchronously, so none of them can run on the Android main thread.
 */
package app.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpUtils {
    public interface ProgressListener {
        void onProgress(long bytesRead, long totalBytes);
    }

    /**
     * Marked volatile so that the double-checked locking in getClient publishes a fully built
     * client. Every helper here goes through that one client.
     */
    public static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                        .dns(DnsOverHttps.getInstance())
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .followRedirects(true)
                        .followSslRedirects(true)
                        .retryOnConnectionFailure(true)
                        .build();
                }
            }
        }
        return client;
    }

    public static String fetchPublicIp(String userAgent) {
        // The system property public.ip.url points the lookup elsewhere, e.g. at a local stand-in.
        Request.Builder builder = new Request.Builder()
                .url(System.getProperty("public.ip.url", "https://api.ipify.org"))
                .get();

        if (userAgent != null && !userAgent.isEmpty()) {
            builder.header("User-Agent", userAgent);
        }

        try {
            // Returns the raw body text, untrimmed. It returns null on a non-2xx status, on a
            // missing body or on an IOException, so callers must handle null.
            Response response = getClient().newCall(builder.build()).execute();
            try {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    return body.string();
                }
                response.code();
                return null;
            } finally {
                if (response != null) response.close();
            }
        } catch (IOException e) {
            e.getMessage();
            return null;
        }
    }

    public static boolean downloadFile(String url, String userAgent, File targetFile, ProgressListener listener) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (userAgent != null && !userAgent.isEmpty()) builder.header("User-Agent", userAgent);
        // no-cache asks any cache on the way to revalidate, so a stale copy of the file is not
        // served.
        builder.header("Cache-Control", "no-cache");

        // IOExceptions from the call or from writing reach the caller. Only a non-2xx status or a
        // missing body give false.
        Response response = getClient().newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                response.code();
                return false;
            }

            ResponseBody body = response.body();
            if (body == null) return false;

            // contentLength is -1 when the server sends no length, so during the loop a listener
            // must accept an unknown total.
            long contentLength = body.contentLength();
            InputStream stream = body.byteStream();
            try {
                // Opening the stream truncates any existing targetFile.
                FileOutputStream fos = new FileOutputStream(targetFile);
                try {
                    byte[] buffer = new byte[8192];
                    long bytesRead = 0L;
                    int n;

                    // Progress is reported at most every 200 ms
                    long lastNotify = 0;
                    while ((n = stream.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                        bytesRead += n;

                        long now = System.currentTimeMillis();
                        // lastNotify starts at 0, so the first chunk always reports. After a
                        // report at time t, chunks at t+150 and t+250 report only the latter. The
                        // listener is called with no null check, so it must not be null.
                        if (now - lastNotify > 200) {
                            listener.onProgress(bytesRead, contentLength);
                            lastNotify = now;
                        }
                    }

                    // This final report always fires. With an unknown length the total becomes the
                    // byte count, e.g. (5000, 5000), so the listener sees completion.
                    listener.onProgress(bytesRead, contentLength > 0 ? contentLength : bytesRead);
                    return true;
                } finally {
                    fos.close();
                }
            } finally {
                if (stream != null) stream.close();
            }
        } finally {
            if (response != null) response.close();
        }
    }

    public static ProbeResponse probeLocation(String url, String userAgent, String authHeader, int redirectDepth) {
        // Callers start at depth 0. Requests run at depths 0 to 3, so at most three redirects are
        // followed before the next one yields code -1.
        if (redirectDepth > 3) {
            return new ProbeResponse(-1, null, null);
        }

        // The derived client keeps the shared client's DNS and connection pool but turns automatic
        // redirects off, so the 3xx status and the Location header reach this code.
        OkHttpClient probeClient = getClient().newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

        Request.Builder builder = new Request.Builder().url(url).get();
        if (userAgent != null && !userAgent.isEmpty()) builder.header("User-Agent", userAgent);
        if (authHeader != null && !authHeader.isEmpty()) builder.header("Authorization", authHeader);

        try {
            Response response = probeClient.newCall(builder.build()).execute();
            try {
                int code = response.code();
                String location = response.header("Location");
                String contentType = response.header("Content-Type");

                boolean isRedirectStatus = code == 301 || code == 302 || code == 303 || code == 307 || code == 308;

                if (isRedirectStatus && location != null && !location.isEmpty()) {
                    // A redirect is followed only when it keeps the path but changes host, scheme or port
                    boolean isSameDomain = false;
                    boolean keepAuth = false;
                    try {
                        HttpUrl base = HttpUrl.parse(url);
                        HttpUrl redirect = (base != null) ? base.resolve(location) : HttpUrl.parse(location);

                        // If either URL fails to parse, both flags stay false and the redirect is
                        // returned without being followed.
                        if (base != null && redirect != null) {
                            boolean differsInHostSchemePort = !base.host().equalsIgnoreCase(redirect.host()) ||
                                                              !base.scheme().equalsIgnoreCase(redirect.scheme()) ||
                                                              base.port() != redirect.port();
                            isSameDomain = differsInHostSchemePort && base.encodedPath().equals(redirect.encodedPath());
                            // The Authorization header only goes along to the same host, and never from https to http
                            keepAuth = base.host().equalsIgnoreCase(redirect.host()) &&
                                       (redirect.isHttps() || !base.isHttps());
                        }
                    } catch (Exception e) {
                        isSameDomain = false;
                        keepAuth = false;
                    }

                    if (isSameDomain) {
                        // The next hop gets the raw Location string and a fresh request, so only
                        // User-Agent and the allowed Authorization header carry over. The last
                        // hop's result is returned.
                        return probeLocation(location, userAgent, keepAuth ? authHeader : null, redirectDepth + 1);
                    }
                }

                // Non-redirect statuses, redirects without a Location, and redirects that are not
                // followed all end here with the status as received.
                return new ProbeResponse(code, location, contentType);
            } finally {
                if (response != null) response.close();
            }
        } catch (IOException e) {
            e.getMessage();
            // -1 marks a transport failure. It is the same value as the redirect-depth limit, so
            // callers cannot tell the two apart.
            return new ProbeResponse(-1, null, null);
        }
    }

    /**
     * code is the HTTP status, or -1. location is the raw Location header, which may be relative
     * or null.
     */
    public static final class ProbeResponse {
        public final int code;
        public final String location;
        public ProbeResponse(int code, String location, String contentType) {
            this.code = code;
            this.location = location;
        }
    }
}
