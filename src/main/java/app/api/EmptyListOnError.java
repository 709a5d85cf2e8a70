package app.api;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

// Falls back to an empty list on error
public final class EmptyListOnError implements Function<Throwable, List<String>> {
    public final AuthRepository repository;

    public EmptyListOnError(AuthRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<String> apply(Throwable error) throws Exception {
        error.getMessage();
        return new ArrayList<>();
    }
}
