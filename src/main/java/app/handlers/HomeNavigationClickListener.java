/*
 * Opens one of three screens from the home activity on click, with the mode fixed at construction
 * choosing the destination. Mode 0 opens continue watching, mode 1 opens the legacy content screen
 * with content type 1, and any other mode opens legacy settings. The activity serves as the
 * context for both the intent and the launch.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melverio.ClassicHomeActivity;
import com.melverio.LegacyContentActivity;
import com.melverio.LegacySettingsActivity;
import com.melverio.home.ContinueWatchingActivity;

public final class HomeNavigationClickListener implements View.OnClickListener {

    // 0: continue watching, 1: content list, otherwise: settings
    public final int mode;
    public final ClassicHomeActivity activity;
    @Override
    public final void onClick(View view) {
        Context context = activity;
        switch (mode) {
            case 0:
                int defaultPlaylistId = ClassicHomeActivity.DEFAULT_STATE;
                context.getClass();
                context.startActivity(new Intent(context, ContinueWatchingActivity.class));
                break;
            case 1:
                int defaultIndex = ClassicHomeActivity.DEFAULT_STATE;
                context.getClass();
                Intent intent = new Intent(context, LegacyContentActivity.class);
                // Only this branch sends an extra; the other two screens are opened with a bare
                // intent.
                intent.putExtra("content_type", 1);
                context.startActivity(intent);
                break;
            default:
                int defaultIndex2 = ClassicHomeActivity.DEFAULT_STATE;
                context.getClass();
                context.startActivity(new Intent(context, LegacySettingsActivity.class));
        }
    }

    public HomeNavigationClickListener(ClassicHomeActivity classicHomeActivity, int mode) {
        this.mode = mode;
        this.activity = classicHomeActivity;
    }
}
