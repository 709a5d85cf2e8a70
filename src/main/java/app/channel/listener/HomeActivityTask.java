/*
 * Runnable that runs one of two actions on the channel home activity, chosen by kind. Kind 0
 * repositions the favourite button. Any other kind releases the player and finishes the activity,
 * then 100 ms later on the main looper opens MainActivity with an extra asking it to show the
 * watching-elsewhere dialog.
 */
package app.channel.listener;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melverio.MainActivity;
import com.melverio.channel.ChannelHomeActivity;

public final class HomeActivityTask implements Runnable {

    public final ChannelHomeActivity activity;
    public final int kind;

    public HomeActivityTask(ChannelHomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ChannelHomeActivity activity = this.activity;
        switch (kind) {
            case 0:
            activity.positionFavoriteButton();
                break;
            default:
                activity.releasePlayer();
                activity.finish();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    // Watching elsewhere: MainActivity shows the dialog.
                    Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity at the
                    // top of the stack instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("show_watching_elsewhere_dialog", true);
                    activity.startActivity(intent);
                }, 100);
        }
    }
}
