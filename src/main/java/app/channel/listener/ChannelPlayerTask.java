/*
 * Runnable for the channel player activity whose mode picks one of four UI jobs: refocusing the
 * current channel's row, retrying if the player is still buffering, lining the favorite button up
 * with the focused row, and showing a watermark built from the repository's phone number. Each
 * mode reads the activity's state when it runs, so the result reflects the moment it finally
 * executes.
 */
package app.channel.listener;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;

import java.util.Calendar;

public final class ChannelPlayerTask implements Runnable {
    public final int mode;
    public final ChannelPlayerActivityNew activity;

    public ChannelPlayerTask(ChannelPlayerActivityNew channelPlayerActivityNew, int i) {
        this.mode = i;
        this.activity = channelPlayerActivityNew;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ChannelPlayerActivityNew channelPlayerActivityNew = this.activity;
        View s;
        Player player;
        switch (i) {
            case 0:
                // findViewByPosition returns null when the current channel's row is not laid out,
                // and focus then stays where it is.
                s = channelPlayerActivityNew.channelsRecycler.getLayoutManager().findViewByPosition(channelPlayerActivityNew.currentIndex);
                if (s != null) {
                    s.requestFocus();
                }
                return;
            case 1:
                player = channelPlayerActivityNew.player;
                // This acts as a buffering check: if playback has left the buffering state by the
                // time this runs, or the player was released and set to null, nothing happens.
                if (player != null && player.getPlaybackState() == Player.STATE_BUFFERING) {
                    channelPlayerActivityNew.scheduleRetry();
                }
                return;
            case 2:
                s = channelPlayerActivityNew.channelsRecycler.getLayoutManager().findViewByPosition(channelPlayerActivityNew.currentIndex);
                if (s != null) {
                    int[] iArr = new int[2];
                    int[] iArr2 = new int[2];
                    s.getLocationOnScreen(iArr);
                    final View findViewById = channelPlayerActivityNew.findViewById(R.id.favorite_button_container);
                    if (findViewById != null) {
                        findViewById.getLocationOnScreen(iArr2);
                        // align the favorite button with the vertical center of the focused row
                        int i2 = iArr[1] + (s.getHeight() / 2);
                        // An unmeasured button reports height 0, so 36dp converted to pixels is
                        // used instead.
                        int height = channelPlayerActivityNew.favoriteButton.getHeight() > 0 ? channelPlayerActivityNew.favoriteButton.getHeight() : (int) (36.0f * channelPlayerActivityNew.getResources().getDisplayMetrics().density);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) channelPlayerActivityNew.favoriteButton.getLayoutParams();
                        // For example, take a row whose top is at 400px and which is 80px tall, a
                        // container top at 100px and a 40px button. The margin is 440 - 100 - 20 =
                        // 320, and any negative result is clamped to 0.
                        layoutParams.topMargin = Math.max(0, i2 - iArr2[1] - (height / 2));
                        channelPlayerActivityNew.favoriteButton.setLayoutParams(layoutParams);
                    }
                }
                return;
            default:
                if (channelPlayerActivityNew.watermarkTop != null && channelPlayerActivityNew.watermarkBottom != null) {
                    String phoneNumber = channelPlayerActivityNew.channelRepository != null ? channelPlayerActivityNew.channelRepository.getPhoneNumber() : null;
                    // A number shorter than five characters shows no watermark and schedules
                    // nothing.
                    if (phoneNumber != null && phoneNumber.length() >= 5) {
                        String substring = phoneNumber.substring(phoneNumber.length() - 4);
                        String substring2 = phoneNumber.substring(0, phoneNumber.length() - 4);
                        String sb = new StringBuilder(substring2).reverse().toString();
                        // Calendar field 5 is DAY_OF_MONTH.
                        int i3 = Calendar.getInstance().get(5);
                        channelPlayerActivityNew.watermarkTop.setText(substring);
                        channelPlayerActivityNew.watermarkTop.setVisibility(View.VISIBLE);
                        int length = sb.length() / 2;
                        // For 123456789, the top line shows 6789. The remaining 12345 is reversed
                        // to 54321 and split at index 2, so on the 7th of the month the bottom
                        // line reads 54-7-321.
                        channelPlayerActivityNew.watermarkBottom.setText(sb.substring(0, length) + "-" + i3 + "-" + sb.substring(length));
                        channelPlayerActivityNew.watermarkBottom.setVisibility(View.VISIBLE);
                        // The refresher is stored on the activity so the PlayerCleanupTask posted
                        // for 60 seconds later can remove it before hiding both watermark lines.
                        PlayerStatusRefresher playerStateHolder = new PlayerStatusRefresher(channelPlayerActivityNew);
                        channelPlayerActivityNew.statusRefresher = playerStateHolder;
                        channelPlayerActivityNew.mainHandler.postDelayed(playerStateHolder, 3000);
                        channelPlayerActivityNew.mainHandler.postDelayed(new PlayerCleanupTask(channelPlayerActivityNew, 2), 60000);
                    }
                }
                return;
        }
    }
}
