/*
 * Empty implementation of the series info listener interface, adding no members.
 */
package com.melverio;

import app.series.SeriesInfoFragment;

public final class PlaceholderSelectionListener implements SeriesInfoFragment.SeriesInfoListener {
}
