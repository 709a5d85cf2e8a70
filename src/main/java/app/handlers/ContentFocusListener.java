/*
 * Reacts when a category tab gains focus, for either CategoryTabs or LegacyContentActivity. Each
 * constructor fixes kind to match its owner type, so kind is never passed in. Losing focus does
 * nothing in either branch. For CategoryTabs it moves the selected-tab highlight and shows the
 * category only when the tab changes. For the activity it scrolls the tab column and then selects
 * the category according to content type.
 */
package app.handlers;

import android.view.View;
import android.widget.TextView;

import com.melverio.CategoryTabs;
import com.melverio.LegacyContentActivity;

public final class ContentFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;
    public final TextView tab;
    public final String firstArg;
    public final String secondArg;

    /**
     * Both strings reach selectCategory in the same order they are passed here.
     */
    public ContentFocusListener(LegacyContentActivity legacyContentActivity, TextView textView, String str, String str2) {
        this.kind = 1;
        this.owner = legacyContentActivity;
        this.tab = textView;
        this.firstArg = str;
        this.secondArg = str2;
    }

    /**
     * The string order here is reversed relative to its use: showCategory receives secondArg
     * first, then firstArg.
     */
    public ContentFocusListener(CategoryTabs categoryTabs, String str, TextView textView, String str2) {
        this.kind = 0;
        this.owner = categoryTabs;
        this.firstArg = str;
        this.tab = textView;
        this.secondArg = str2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                CategoryTabs categoryTabs = (CategoryTabs)this.owner;
                if (z) {
                    TextView previousTab = categoryTabs.selectedTab;
                    // Captured before the reassignment, so focus returning to the current tab does
                    // not reload its category.
                    int alreadySelected = previousTab == this.tab ? 1 : 0;
                    if (previousTab != null) {
                        previousTab.setSelected(false);
                    }
                    categoryTabs.selectedTab = this.tab;
                    this.tab.setSelected(true);
                    if (alreadySelected == 0) {
                        categoryTabs.showCategory(this.secondArg, this.firstArg);
                    }
                }
                return;
            default:
                LegacyContentActivity legacyContentActivity = (LegacyContentActivity)this.owner;
                if (z) {
                    // Scrolls so the tab's top sits 100 pixels below the scroll view's top. For
                    // example, a tab at y=340 scrolls to 240.
                    legacyContentActivity.categoryScrollView.smoothScrollTo(0, this.tab.getTop() - 100);
                    // Type 1 passes true and type 2 passes false. Any other type only scrolls.
                    if (legacyContentActivity.contentType == 1) {
                        legacyContentActivity.selectCategory(this.tab, this.firstArg, this.secondArg, true);
                    } else {
                        if (legacyContentActivity.contentType == 2) {
                            legacyContentActivity.selectCategory(this.tab, this.firstArg, this.secondArg, false);
                        }
                    }
                }
                return;
        }
    }
}
