/*
 * Handles clicks for two classic home entries, picked by the variant given at construction:
 * variant 0 opens TagsActivity, and any other value opens LegacyContentActivity with content_type
 * 3. The held activity serves both as the Intent context and as the caller of startActivity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.ClassicHomeActivity;
import com.melverio.LegacyContentActivity;
import com.melverio.home.TagsActivity;

public final class ClassicHomeTagsListener implements View.OnClickListener {

    public final int variant;
    public final ClassicHomeActivity activity;

    public ClassicHomeTagsListener(ClassicHomeActivity classicHomeActivity, int i) {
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
                classicHomeActivity.startActivity(new Intent(classicHomeActivity, TagsActivity.class));
                break;
            }
            // Every variant other than 0 lands here, so an unexpected value still opens the
            // content screen rather than doing nothing.
            default: {
                int defaultState = ClassicHomeActivity.DEFAULT_STATE;
                classicHomeActivity.getClass();
                Intent intent = new Intent(classicHomeActivity, LegacyContentActivity.class);
                intent.putExtra("content_type", 3);
                classicHomeActivity.startActivity(intent);
                break;
            }
        }
    }
}
