package app.ui;

import android.content.Context;

import app.handlers.AppRepository;

import com.melverio.util.Constants;

/**
 * Parental control settings: the hide-content filter and the parental PIN, with the content
 * ratings they apply to.
 */
public final class ParentalControl {
    /** Content ratings that the PIN guards and that hide-content drops from the lists (the legacy code's list). */
    public static final String[] RESTRICTED_RATINGS = Constants.HIDDEN_CONTENT;

    public final AppRepository repository;

    public ParentalControl(Context context) {
        this.repository = AppRepository.getInstance(context);
    }

    /** Whether restricted ratings are hidden from the lists; off until set. */
    public boolean isHideContent() {
        return repository.prefs.sharedPreferences.getBoolean("hide_content", false);
    }

    /** The stored parental PIN; "1234" until one has been saved. */
    public String getParentalPin() {
        return repository.prefs.sharedPreferences.getString("password", "1234");
    }
}
