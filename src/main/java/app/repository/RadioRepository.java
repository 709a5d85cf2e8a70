package app.repository;

import android.content.Context;

import app.handlers.AppRepository;

/**
 * Radio data access for RadioBrowseFragment: the stations come through the app repository's
 * network client.
 */
public final class RadioRepository {
    public final AppRepository appRepository;

    public RadioRepository(Context context) {
        this.appRepository = AppRepository.getInstance(context);
    }
}
