/*
 * Builds the connection client for TelemetryClient.API: buildClient casts the API options to k_2
 * and constructs a TelemetryServiceClient with the context, looper, settings and both connection
 * callbacks.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.k_2;

import x2.i_2;

public final class TelemetryClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.c_2 clientSettings, Object settings, x2.c_2 connectionCallbacks, i_2 onConnectionFailedListener) {
        k_2 options = (k_2) settings;
        return new TelemetryServiceClient(context, looper, clientSettings, options, connectionCallbacks, onConnectionFailedListener);
    }
}
