/*
 * Click listener for LegacyHomeActivity that starts a screen chosen by type. A type of 0 opens
 * LegacyContentActivity with "content_type" set to 1, and any other value opens
 * LegacySettingsActivity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.LegacyContentActivity;
import com.melverio.LegacyHomeActivity;
import com.melverio.LegacySettingsActivity;

public final class HomeMenuClickListener implements View.OnClickListener {

    public final int type;
    public final LegacyHomeActivity activity;

    public HomeMenuClickListener(LegacyHomeActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                activity.startActivity(
                        new Intent(activity, LegacyContentActivity.class)
                                .putExtra("content_type", 1));
                break;
            }

            default: {
                // Every type other than 0 opens settings, so a new type needs its own case.
                activity.startActivity(new Intent(activity, LegacySettingsActivity.class));
                break;
            }

        }
    }
}
