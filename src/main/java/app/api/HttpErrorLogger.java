package app.api;

import android.support.v4.media.h_2;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

// Inspects errors, or accepts a response body, depending on kind
public final class HttpErrorLogger implements Consumer<Object> {
    public final int kind;
    public final AuthRepository repository;

    public HttpErrorLogger(AuthRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public void accept(Object value) throws Exception {
        switch (kind) {
            case 0: {
                Throwable throwable = (Throwable) value;
                throwable.getMessage();
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    httpEx.code();
                    h_2.i(httpEx.response().raw().request().url());
                }
                return;
            }
            default:
                // Response bodies need no handling
                return;
        }
    }
}
