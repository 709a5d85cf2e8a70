package com.melverio.util;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

/**
 * Small helpers of the legacy screens.
 */
public final class Util {

    private Util() {
    }

    /** A message dialog with an OK button that closes it. */
    public static AlertDialog createDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** The series cover on the API host; the base ends with a slash. */
    public static String formatSeriesImageUrl(String baseUrl, int seriesId) {
        return String.format(Locale.ENGLISH, "%sseries/id/%d/cover", baseUrl, seriesId);
    }

    public static boolean isContentRatingHidden(String contentRating) {
        return Arrays.asList(Constants.HIDDEN_CONTENT).contains(contentRating);
    }
}
