package app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a request once, after a short delay, when it fails with an I/O error.
 */
public final class RetryInterceptor implements Interceptor {
    private static final int MAX_RETRIES = 2;
    private static final int INITIAL_DELAY_MS = 1000;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;

        for (int attempt = 0; attempt < MAX_RETRIES; attempt++) {
            try {
                response = chain.proceed(request);
                if (response.isSuccessful()) {
                    return response;
                }

                // HTTP error codes are not retried
                if (response.code() >= 400) {
                    return response;
                }

                // Other non-successful responses are returned as they are
                return response;

            } catch (IOException e) {
                // Last attempt - throw the exception
                if (attempt == MAX_RETRIES - 1) {
                    throw e;
                }

                // Wait before retrying
                try {
                    Thread.sleep(INITIAL_DELAY_MS * (attempt + 1));
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }

        return response;
    }
}
