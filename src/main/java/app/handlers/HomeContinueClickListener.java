/*
 * Click listener for LegacyHomeActivity that starts a screen chosen by type. A type of 0 opens
 * LegacyContentActivity with the "content_type" extra set to 2, and any other value opens
 * ContinueWatchingActivity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.LegacyContentActivity;
import com.melverio.LegacyHomeActivity;
import com.melverio.home.ContinueWatchingActivity;

public final class HomeContinueClickListener implements View.OnClickListener {

    public final int type;
    public final LegacyHomeActivity activity;

    public HomeContinueClickListener(LegacyHomeActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                // The extra tells LegacyContentActivity which content to list. The menu listener
                // passes 1 to the same screen.
                activity.startActivity(
                        new Intent(activity, LegacyContentActivity.class)
                                .putExtra("content_type", 2));
                break;
            }

            default: {
                activity.startActivity(
                        new Intent(activity, ContinueWatchingActivity.class));
                break;
            }

        }
    }
}
