package app.api;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class SubscribeHandler implements Consumer<Disposable> {
    public final int kind;
    public final AuthRepository repository;

    public SubscribeHandler(AuthRepository repository, String domain, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        // Nothing to do on subscribe
    }
}
