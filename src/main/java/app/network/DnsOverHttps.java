/*
 * Resolves host names for OkHttp by asking DNS-over-HTTPS JSON endpoints for A records, first the
 * primary endpoint and then the secondary one, and only then the platform resolver. Successful DoH
 * answers go into a per-host cache for five minutes, so repeated lookups skip the network. One
 * lazily created instance is shared. It sends its queries through its own OkHttp client with
 * five-second timeouts and the default resolver, so resolving an endpoint never re-enters this
 * class.
 */
package app.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves host names over DNS-over-HTTPS (Cloudflare, then Google), caching results
 * and falling back to the system resolver.
 */
public final class DnsOverHttps implements Dns {

    /**
     * Holds one DoH result with a fixed expiry of 300,000 ms (five minutes) after creation. Any
     * TTL in the answer is not read.
     */
    public static final class CacheEntry {
        public final List<InetAddress> addresses;
        public final long expiresAt;

        public CacheEntry(ArrayList<InetAddress> addresses) {
            this.addresses = addresses;
            this.expiresAt = System.currentTimeMillis() + 300_000L;
        }
    }

    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * object.
     */
    public static volatile DnsOverHttps instance;
    /**
     * Keyed by the host name exactly as it was passed in. This class only adds or overwrites
     * entries, so an expired entry stays in the map until a later successful query replaces it.
     */
    public final ConcurrentHashMap<String, CacheEntry> cache = new ConcurrentHashMap<>();
    public final OkHttpClient client;

    public DnsOverHttps() {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    public static DnsOverHttps getInstance() {
        if (instance == null) {
            synchronized (DnsOverHttps.class) {
                if (instance == null) {
                    instance = new DnsOverHttps();
                }
            }
        }
        return instance;
    }

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");

        boolean isIp = hostname.matches("^[0-9.]+$") || hostname.contains(":");
        if (isIp) return Collections.singletonList(InetAddress.getByName(hostname));

        CacheEntry cached = cache.get(hostname);
        // An entry is served up to and including its expiry millisecond. After that a fresh query
        // runs.
        if (cached != null && System.currentTimeMillis() <= cached.expiresAt) {
            List<InetAddress> list = cached.addresses;
            list.size();
            return list;
        }

        // Lookup order is Cloudflare, then Google, then the system resolver (the system properties
        // doh.primary and doh.secondary point both elsewhere, e.g. at a local stand-in). Provider failures are
        // swallowed, so only the system resolver's UnknownHostException reaches the caller.
        try {
            ArrayList<InetAddress> addresses = queryProvider(hostname, System.getProperty("doh.primary", "https://1.1.1.1/dns-query"), "Cloudflare");
            // Only DoH answers are cached. Addresses from the system fallback are returned
            // uncached, so the next call tries DoH again.
            cache.put(hostname, new CacheEntry(addresses));
            logAddresses(addresses);
            return addresses;
        } catch (Exception e1) {
            e1.getMessage();

            try {
                ArrayList<InetAddress> addresses = queryProvider(hostname, System.getProperty("doh.secondary", "https://8.8.8.8/dns-query"), "Google");
                cache.put(hostname, new CacheEntry(addresses));
                logAddresses(addresses);
                return addresses;
            } catch (Exception e2) {
                e2.getMessage();
            }
        }

        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            throw e;
        }
    }

    public static void logAddresses(ArrayList<InetAddress> addresses) {
        for (int i = 0; i < addresses.size(); i++) {
            addresses.get(i).getHostAddress();
        }
    }

    public final ArrayList<InetAddress> queryProvider(String hostname, String endpoint, String providerName) throws Exception {
        String url = endpoint + "?name=" + hostname + "&type=A";
        Request request = new Request.Builder()
                .url(url)
                .header("Accept", "application/dns-json")
                .build();

        Response response = client.newCall(request).execute();
        // A non-2xx status becomes an exception tagged with the provider name. The finally block
        // closes the response on every path, including a parse failure.
        try {
            if (response.isSuccessful()) {
                return parseAnswers(response.body().string(), hostname);
            }
            throw new Exception("[" + providerName + "] HTTP " + response.code());
        } finally {
            if (response != null) response.close();
        }
    }

    public static ArrayList<InetAddress> parseAnswers(String body, String hostname) throws Exception {
        JSONObject json = new JSONObject(body);
        // A missing Status reads as -1 and fails the same way as any nonzero code, e.g. 3
        // (NXDOMAIN), so lookup moves on to the next resolver.
        int status = json.optInt("Status", -1);
        if (status != 0) throw new Exception("DoH error status: " + status);

        JSONArray answers = json.optJSONArray("Answer");
        if (answers == null || answers.length() == 0) {
            throw new UnknownHostException("No DNS records found for " + hostname);
        }

        ArrayList<InetAddress> list = new ArrayList<>();
        for (int i = 0; i < answers.length(); i++) {
            JSONObject ans = answers.getJSONObject(i);
            // Only A records (type 1) are used
            if (ans.optInt("type", 0) == 1) {
                String data = ans.optString("data");
                if (data != null && !data.isEmpty()) {
                    try {
                        // For an A record the data is a dotted address, so getByName parses it
                        // without a further lookup. An entry that cannot be parsed is skipped and
                        // does not fail the whole answer.
                        list.add(InetAddress.getByName(data));
                    } catch (UnknownHostException e) { }
                }
            }
        }

        // This is reached by an answer that holds only other record types, e.g. a CNAME with no A
        // entry.
        if (list.isEmpty()) {
            throw new UnknownHostException("No A records for " + hostname);
        }
        return list;
    }
}
