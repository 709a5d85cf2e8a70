/*
 * GoogleApi client for the "ClientTelemetry.API" service. sendTelemetry wraps one TelemetryData in
 * a TelemetryCall and builds a call that requires a single feature. It submits that call through
 * doBestEffortWrite and returns the resulting Task.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.k_2;

import r3.Task;

import x2.n_2;

public final class TelemetryClient extends GoogleApi<k_2> {
    public static final Api<k_2> API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        TelemetryClientFactory telemetryClientFactory = new TelemetryClientFactory();
        API = new Api<>("ClientTelemetry.API", telemetryClientFactory, clientKey);
    }

    public TelemetryClient(Context context) {
        super(context, API, k_2.c, GoogleApi.Settings.c);
    }

    public final Task<Void> sendTelemetry(TelemetryData telemetryData) {
        n_2.a_2 builder = new n_2.a_2();
        builder.c = new Feature[]{l3.d_2.a};
        builder.b = false;
        builder.a = new TelemetryCall(telemetryData);
        return doBestEffortWrite(builder.a());
    }
}
