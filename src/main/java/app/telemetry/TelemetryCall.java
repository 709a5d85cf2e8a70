/*
 * Carries one payload for two uses. accept sends it as TelemetryData over a binder transaction to
 * the connected service, then calls a(null) on the task source. then copies the payload as a
 * Collection into a new ArrayList handed to a new w_2.
 */
package app.telemetry;

import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.k_2;

import java.util.ArrayList;
import java.util.Collection;

import r3.Task;
import r3.h_2;
import r3.w_2;

import x2.l_2;

public final class TelemetryCall implements l_2, r3.a_2 {
    public final Object payload;

    @Override
    public final void accept(Object serviceClient, Object taskSource) {
        try {
            TelemetryData telemetryData = (TelemetryData) this.payload;
            TelemetryServiceClient client = (TelemetryServiceClient) serviceClient;
            h_2 source = (h_2) taskSource;
            Api<k_2> api = TelemetryClient.API;
            l3.a_2 service = (l3.a_2) client.getService();
            service.getClass();
            Parcel obtain = Parcel.obtain();
            // The interface token comes from the service's b field and precedes the presence flag.
            obtain.writeInterfaceToken(service.b);
            int ignored = l3.c_2.a;
            // A leading int tells whether a TelemetryData parcel follows: 0 for null, or 1
            // followed by its written fields.
            if (telemetryData == null) {
                obtain.writeInt(0);
            } else {
                obtain.writeInt(1);
                telemetryData.writeToParcel(obtain, 0);
            }
            try {
                service.a.transact(1, obtain, null, 1);
            } finally {
                obtain.recycle();
            }
            source.a(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object then(Task task) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll((Collection) this.payload);
        w_2 result = new w_2();
        result.o(arrayList);
        return result;
    }

    public TelemetryCall(Object obj) {
        this.payload = obj;
    }

    // Passes checked exceptions (such as the one from transact) on without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
