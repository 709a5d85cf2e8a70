/*
 * Handles clicks on two home screen entries, chosen by case number. Case 0 opens the content
 * screen with content_type 3, and any other number opens the trending screen. Both start an
 * activity from the stored home activity and ignore the clicked view.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.LegacyContentActivity;
import com.melverio.LegacyHomeActivity;
import com.melverio.home.TrendingActivity;

public final class HomeClickListener2 implements View.OnClickListener {
    public final int caseId;
    public final LegacyHomeActivity target;

    public HomeClickListener2(LegacyHomeActivity legacyHomeActivity, int i) {
        this.caseId = i;
        this.target = legacyHomeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LegacyHomeActivity legacyHomeActivity = this.target;
        switch (this.caseId) {
            case 0:
                Intent intent = new Intent(legacyHomeActivity, LegacyContentActivity.class);
                intent.putExtra("content_type", 3);
                legacyHomeActivity.startActivity(intent);
                return;
            default:
                legacyHomeActivity.startActivity(new Intent(legacyHomeActivity, TrendingActivity.class));
                return;
        }
    }
}
