/*
 * Handles clicks for two actions on the classic home screen, picked by the variant given at
 * construction: 0 calls the activity's static launchShowtube helper, and any other value opens
 * LegacyContentActivity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.ClassicHomeActivity;
import com.melverio.LegacyContentActivity;

public final class ClassicHomeActionListener implements View.OnClickListener {

    public final int variant;
    public final ClassicHomeActivity activity;

    public ClassicHomeActionListener(ClassicHomeActivity classicHomeActivity, int i) {
        this.variant = i;
        this.activity = classicHomeActivity;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        ClassicHomeActivity classicHomeActivity = this.activity;
        switch (variant) {
            case 0:
                ClassicHomeActivity.launchShowtube(classicHomeActivity);
                break;
            default:
                int defaultState = ClassicHomeActivity.DEFAULT_STATE;
                classicHomeActivity.getClass();
                Intent intent = new Intent(classicHomeActivity, LegacyContentActivity.class);
                // This launch is set apart from the other LegacyContentActivity launches in these
                // listeners only by content_type 5; the nav and tags listeners pass 2 and 3.
                intent.putExtra("content_type", 5);
                classicHomeActivity.startActivity(intent);
                break;
        }
    }
}
