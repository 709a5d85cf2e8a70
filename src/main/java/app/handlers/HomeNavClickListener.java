/*
 * Handles clicks on two home screen entries, chosen by case number. Case 0 opens the content
 * screen with content_type 4, and any other number opens the tags screen. Both start an activity
 * from the stored home activity and ignore the clicked view.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.LegacyContentActivity;
import com.melverio.LegacyHomeActivity;
import com.melverio.home.TagsActivity;

public final class HomeNavClickListener implements View.OnClickListener {
    public final int caseId;
    public final LegacyHomeActivity target;

    public HomeNavClickListener(LegacyHomeActivity legacyHomeActivity, int i) {
        this.caseId = i;
        this.target = legacyHomeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LegacyHomeActivity legacyHomeActivity = this.target;
        switch (this.caseId) {
            case 0:
                Intent intent = new Intent(legacyHomeActivity, LegacyContentActivity.class);
                intent.putExtra("content_type", 4);
                legacyHomeActivity.startActivity(intent);
                return;
            default:
                legacyHomeActivity.startActivity(new Intent(legacyHomeActivity, TagsActivity.class));
                return;
        }
    }
}
