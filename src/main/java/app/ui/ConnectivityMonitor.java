/*
 * Watches connectivity for the channel home activity. From Lollipop on it registers a
 * ChannelNetworkCallback for networks with internet over cellular, Wi-Fi or VPN. Older versions
 * register a ConnectivityReceiver for the connectivity-change broadcast. Both handlers read
 * context, connectivityManager and listener from this object, and unregister removes whichever one
 * was registered.
 */
package app.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.melverio.channel.ChannelHomeActivity;

public final class ConnectivityMonitor {
    public final Context context;
    public interface ConnectivityListener {
    }
    public final ConnectivityListener listener;
    public final ConnectivityManager connectivityManager;
    public ChannelNetworkCallback callback;
    public ConnectivityReceiver receiver;

    public ConnectivityMonitor(Context context, ChannelHomeActivity.ConnectivityHandler listener) {
        this.context = context;
        this.listener = listener;
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder nrb = new NetworkRequest.Builder();
            nrb.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Several transport types in one request match a network that has any one of them.
            nrb.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            nrb.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            nrb.addTransportType(NetworkCapabilities.TRANSPORT_VPN);

            NetworkRequest req = nrb.build();
            callback = new ChannelNetworkCallback(this);
            connectivityManager.registerNetworkCallback(req, callback);
        } else {
            IntentFilter f = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new ConnectivityReceiver(this);
            context.registerReceiver(receiver, f);
        }
    }

    /** Stops the callbacks; the activity calls this when it is destroyed. */
    public void unregister() {
        // callback is only created on Lollipop and later, so a null callback means the broadcast
        // receiver is the one registered.
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
        } else {
            context.unregisterReceiver(receiver);
        }
    }
}
