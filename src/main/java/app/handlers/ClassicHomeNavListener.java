/*
 * Handles clicks on the classic home screen's navigation entries, with the variant fixed at
 * construction. Variant 0 opens TrendingActivity, 1 opens LegacyContentActivity with content_type
 * 2, and any other value opens LegacySearchActivity. Each branch only starts an activity from the
 * held ClassicHomeActivity, using it as the Intent context; nothing is stored or returned.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.ClassicHomeActivity;
import com.melverio.LegacyContentActivity;
import com.melverio.LegacySearchActivity;
import com.melverio.home.TrendingActivity;

public final class ClassicHomeNavListener implements View.OnClickListener {

    public final int variant;
    public final ClassicHomeActivity activity;

    public ClassicHomeNavListener(ClassicHomeActivity classicHomeActivity, int i) {
        this.variant = i;
        this.activity = classicHomeActivity;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        ClassicHomeActivity classicHomeActivity = this.activity;
        switch (variant) {
            case 0: {
                int defaultState = ClassicHomeActivity.DEFAULT_STATE;
                classicHomeActivity.getClass();
                classicHomeActivity.startActivity(new Intent(classicHomeActivity, TrendingActivity.class));
                break;
            }
            case 1: {
                int defaultState = ClassicHomeActivity.DEFAULT_STATE;
                classicHomeActivity.getClass();
                Intent intent = new Intent(classicHomeActivity, LegacyContentActivity.class);
                // Value 2 identifies this entry to LegacyContentActivity;
                // ClassicHomeActionListener passes 5 and ClassicHomeTagsListener passes 3 to the
                // same activity.
                intent.putExtra("content_type", 2);
                classicHomeActivity.startActivity(intent);
                break;
            }
            default: {
                int defaultState = ClassicHomeActivity.DEFAULT_STATE;
                classicHomeActivity.getClass();
                classicHomeActivity.startActivity(new Intent(classicHomeActivity, LegacySearchActivity.class));
                break;
            }
        }
    }
}
