/*
 * Handles clicks on category tabs for two screens, picked by kind. Kind 0 moves the selection
 * highlight in CategoryTabs to the clicked tab and shows its category only if the selection
 * changed. Any other kind asks LegacyContentActivity to select the category, passing true for
 * content type 1 and false for type 2. It then moves focus into the content grid.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

import com.melverio.CategoryTabs;
import com.melverio.LegacyContentActivity;

public final class ContentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final TextView tab;
    /**
     * key and title are passed in this order to both showCategory and selectCategory.
     */
    public final String key;
    public final String title;

    public ContentClickListener(Object obj, TextView textView, String str, String str2, int i) {
        this.kind = i;
        this.owner = obj;
        this.tab = textView;
        this.key = str;
        this.title = str2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CategoryTabs categoryTabs = (CategoryTabs)this.owner;
                TextView previousTab = categoryTabs.selectedTab;
                // This is computed before selectedTab is reassigned. Clicking the already selected
                // tab re-applies the highlight but does not reload the category.
                int alreadySelected = previousTab == this.tab ? 1 : 0;
                if (previousTab != null) {
                    previousTab.setSelected(false);
                }
                categoryTabs.selectedTab = this.tab;
                this.tab.setSelected(true);
                if (alreadySelected == 0) {
                    categoryTabs.showCategory(this.key, this.title);
                }
                return;
            default:
                LegacyContentActivity legacyContentActivity = (LegacyContentActivity)this.owner;
                // Content types other than 1 and 2 select nothing but still move focus to the
                // grid.
                if (legacyContentActivity.contentType == 1) {
                    legacyContentActivity.selectCategory(this.tab, this.key, this.title, true);
                } else {
                    if (legacyContentActivity.contentType == 2) {
                        legacyContentActivity.selectCategory(this.tab, this.key, this.title, false);
                    }
                }
                // When no vertical grid is found inside contentContainer the lookup returns null,
                // and focus stays where it is.
                View recyclerView3 = legacyContentActivity.findVerticalGridView(legacyContentActivity.contentContainer);
                if (recyclerView3 != null) {
                    recyclerView3.requestFocus();
                }
                return;
        }
    }
}
