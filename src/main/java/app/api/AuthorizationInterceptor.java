package app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Copies the Authorization header from the original call onto network requests that lack it
public final class AuthorizationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        if (original.header("Authorization") != null) {
            return chain.proceed(original);
        }
        Request call = chain.call().request();
        String auth = call.header("Authorization");
        if (auth == null) {
            return chain.proceed(original);
        }
        Request newRequest = original.newBuilder()
                .header("Authorization", auth)
                .build();
        if (!newRequest.url().host().equals(call.url().host())) {
            return chain.proceed(original);
        }
        return chain.proceed(newRequest);
    }
}
