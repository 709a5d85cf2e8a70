package com.melverio.util;

/**
 * Fixed lists of the app.
 */
public final class Constants {

    /** The interface languages the settings offer. */
    public static final String[] LANGUAGES = {"en", "ar"};

    /** Content ratings hidden (or behind the password) when parental control is on. */
    public static final String[] HIDDEN_CONTENT = {"R", "NC-21"};

    private Constants() {
    }
}
