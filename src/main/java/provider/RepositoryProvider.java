package provider;

import android.content.Context;

import app.handlers.AppRepository;

/**
 * Holds the repository of the old live screen; callers cast it to AppRepository.
 */
public final class RepositoryProvider {
    public final Object repository;

    public RepositoryProvider(Context context) {
        this.repository = AppRepository.getInstance(context);
    }
}
