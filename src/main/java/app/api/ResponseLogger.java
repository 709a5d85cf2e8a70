package app.api;

import io.reactivex.functions.Consumer;

// Accepts either a subscription or a response body, depending on kind
public final class ResponseLogger implements Consumer<Object> {
    public final int kind;
    public final AuthRepository repository;

    public ResponseLogger(AuthRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public void accept(Object value) throws Exception {
        // Neither value needs handling
    }
}
