/*
 * Empty implementation of the playback listener interface, adding no members.
 */
package com.melverio;

import playback.PlaybackEvents;

public final class PlaceholderPlaybackListener implements PlaybackEvents.PlaybackListener {
}
