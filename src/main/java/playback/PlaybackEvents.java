package playback;

import android.content.Context;

/**
 * Playback event hook MainActivity creates with a listener; the listener declares no callbacks.
 */
public final class PlaybackEvents {
    public interface PlaybackListener {
    }

    public final PlaybackListener listener;

    public PlaybackEvents(PlaybackListener listener, Context context) {
        this.listener = listener;
    }
}
