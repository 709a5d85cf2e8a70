/*
 * Drives ChannelPlayerActivityNew from ExoPlayer callbacks, using two activity flags. sourceReady
 * records that a stream has reached READY. channelPending marks a channel switch in progress.
 * READY clears retry and reconnect work and prefetches the neighbouring channels' URLs. ENDED and
 * player errors schedule a retry. Buffering after a successful start arms a 15-second
 * ChannelPlayerTask.
 */
package app.channel.listener;

import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;

import java.util.ArrayList;

public final class PlayerEventListener implements Player.Listener {

    public final ChannelPlayerActivityNew activity;

    public PlayerEventListener(ChannelPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {

        ChannelPlayerActivityNew a = activity;

        if (state == Player.STATE_READY) {
            Channel ch = a.currentChannel;
            if (ch != null) {
                ch.getName();
            }

            a.sourceReady = true;
            a.channelPending = false;

            a.errorText.setVisibility(View.GONE);

            a.cancelRetry();
            // The retry count goes back to zero after each successful start, so later failures
            // start counting from the beginning.
            a.retryCount = 0;

            a.cancelReconnect();

            ArrayList<Channel> list = a.channels;

            if (!list.isEmpty() && a.currentIndex >= 0) {

                int size = list.size();

                // Neighbours wrap around the list. With size 5 and index 0, next is 1 and prev is
                // 4. With size 1 both equal the index and nothing is prefetched. With size 2 both
                // are 1, so it is fetched only once.
                int next = (a.currentIndex + 1) % size;

                int prev = (a.currentIndex - 1 + size) % size;

                if (next != a.currentIndex) {
                    a.prefetchChannelUrl(list.get(next));
                }

                if (prev != a.currentIndex && prev != next) {
                    a.prefetchChannelUrl(list.get(prev));
                }


            }
            return;
        }

        if (state == Player.STATE_ENDED) {


            // An ENDED state while a channel switch is pending is ignored, so the old stream
            // ending does not schedule a retry for the new one.
            if (a.channelPending) {
                return;
            }

            a.cancelRetry();

            a.scheduleRetry();

            return;
        }

        if (state == Player.STATE_BUFFERING) {

            // Buffering arms the timeout only once a source has played and no switch is pending,
            // so the initial load of a channel never arms it.
            if (a.sourceReady && !a.channelPending) {

                a.cancelRetry();

                final ChannelPlayerTask timeout = new ChannelPlayerTask(a, 1);

                a.pendingStreamRunnable = timeout;

                // The task of kind 1 is stored in pendingStreamRunnable and runs on mainHandler
                // after 15 s of buffering.
                a.mainHandler.postDelayed(timeout, 15_000);

            }

            return;
        }

        if (state == Player.STATE_IDLE) {
            a.cancelRetry();
        }
    }

    @Override
    public void onPlayerError(PlaybackException e) {

        e.getMessage();

        ChannelPlayerActivityNew a = activity;
        // channelPending is cleared first so that the ENDED guard above does not suppress later
        // retries after an error.
        a.channelPending = false;

        a.scheduleRetry();
    }
}
