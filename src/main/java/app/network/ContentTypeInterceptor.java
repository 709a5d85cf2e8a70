/*
 * Passes each request on through the rest of the OkHttp chain and returns the response it gets
 * back as it is. Any IOException from the chain reaches the caller.
 */
package app.network;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ContentTypeInterceptor implements Interceptor {

    /**
     * The context is not kept in a field, so the interceptor holds no reference to an Activity or
     * to the application.
     */
    public ContentTypeInterceptor(Context context) {
        context.getApplicationContext();
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int code = response.code();
        
        String contentType = response.header("Content-Type");
        if (contentType != null) {
            boolean isHtmlBlock = contentType.contains("text/html");
        }
        return response;
    }
}
