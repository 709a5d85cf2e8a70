package app.home;

import android.content.Context;

import app.handlers.AppRepository;

import com.melverio.model.Tag;

import java.util.Comparator;

/**
 * Sorts tags by their name in the app language (the language TagsActivity shows), ignoring case.
 */
public final class SortByNameComparator implements Comparator<Tag> {
    public final String languageCode;

    public SortByNameComparator(Context context) {
        this.languageCode = AppRepository.getInstance(context).getLanguage2();
    }

    @Override
    public int compare(Tag a, Tag b) {
        return a.getLocalizedName(languageCode).compareToIgnoreCase(b.getLocalizedName(languageCode));
    }
}
