/*
 * Keeps the ordered list of authentication base URLs and remembers which index was last saved as
 * working. The list starts with the auth_link string. It then adds up to five optional backup
 * strings that are found by resource name, so a build may leave any of them out. The index is read
 * from shared preferences at construction and in refresh, and it is written back by
 * saveWorkingDomain. isRetryableError reports whether a failure is a connection, TLS or
 * gateway-type error.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverio.R;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.HttpException;

public final class DomainManager {
    public final Context context;
    public final app.prefs.PreferenceStore prefs;
    public final ArrayList<String> domains;
    public int workingIndex = 0;

    public DomainManager(Context context) {
        this.context = context;
        this.prefs = new app.prefs.PreferenceStore(context);
        
        String primary = context.getString(R.string.auth_link);
        ArrayList<String> list = new ArrayList<>();
        
        String primaryNorm = trimTrailingSlashes(primary);
        if (!primaryNorm.isEmpty()) list.add(primaryNorm);
        
        // getIdentifier returns 0 for a name that has no string resource. Such ids are skipped
        // below.
        int[] ids = {
            getResourceId("auth_backup_1"),
            getResourceId("auth_backup_2"),
            getResourceId("auth_backup_3"),
            getResourceId("auth_backup_4"),
            getResourceId("auth_backup_5")
        };
        
        for (int id : ids) {
            if (id != 0) {
                String val = trimTrailingSlashes(context.getString(id));
                if (!val.isEmpty() && !list.contains(val)) list.add(val);
            }
        }
        
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i);
        }
        
        this.domains = list;
        
        // The stored index is not checked against the list size here. getDomain and
        // saveWorkingDomain fall back to entry 0 when it is out of range.
        workingIndex = prefs.sharedPreferences.getInt("auth_working_domain_index", 0);
        
        domains.size();
    }

    public static boolean isRetryableError(Throwable t) {
        if (t == null) return false;

        // Matching uses substrings of the simple class name and of the lower-cased message. So a
        // subclass such as SSLHandshakeException qualifies, and so does a message like "Unable to
        // resolve host".
        String className = t.getClass().getSimpleName();
        String msg = t.getMessage() != null ? t.getMessage().toLowerCase() : "";

        if (className.contains("SSL") || className.contains("Certificate") || className.contains("Handshake") ||
            msg.contains("ssl") || msg.contains("certificate") || msg.contains("handshake") || msg.contains("trust anchor")) {
            return true;
        }

        if (className.contains("UnknownHost") || className.contains("ConnectException") || className.contains("SocketTimeout") ||
            className.contains("SocketException") || className.contains("NoRouteToHost") || msg.contains("failed to connect") ||
            msg.contains("connection refused") || msg.contains("unable to resolve host") || msg.contains("network is unreachable")) {
            return true;
        }

        // retrofit's HttpException is not an IOException, so only the listed codes count as
        // retryable. A 404 or a 500, for example, returns false.
        if (t instanceof HttpException) {
            int code = ((HttpException) t).code();
            if (code == 502 || code == 503 || code == 504 || code == 521 || 
                code == 522 || code == 523 || code == 525 || code == 526 || code == 530) {
                return true;
            }
        }

        // Any other IOException counts as retryable. Other runtime exceptions, e.g.
        // IllegalStateException, do not.
        return (t instanceof IOException);
    }

    public static String trimTrailingSlashes(String url) {
        if (url == null || url.isEmpty()) return "";
        String out = url;
        while (out.endsWith("/")) {
            out = out.substring(0, out.length() - 1);
        }
        return out;
    }

    public final int getDomainCount() { return domains.size(); }

    public final String getDomain(int index) {
        // An out-of-range index returns the first entry. With an empty list, that fallback throws
        // IndexOutOfBoundsException.
        if (index >= 0 && index < domains.size()) return domains.get(index);
        return domains.get(0);
    }

    public final void saveWorkingDomain() {
        // An out-of-range index stores the first URL, while the index itself is written below
        // unchanged.
        String domain = (workingIndex >= 0 && workingIndex < domains.size()) 
                ? domains.get(workingIndex) 
                : domains.get(0);
                
        prefs.putString("auth_working_domain", domain);
        try {
            SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
            editor.putInt("auth_working_domain_index", workingIndex);
            // commit writes synchronously. Any exception is caught and dropped, so saving never
            // throws from this block.
            editor.commit();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final int getResourceId(String name) {
        // Searches the app's own package for a string resource with this name, and returns 0 when
        // there is none.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Re-reads the index last saved as working.
     */
    public final void refresh() {
        workingIndex = prefs.sharedPreferences.getInt("auth_working_domain_index", 0);
    }
}
