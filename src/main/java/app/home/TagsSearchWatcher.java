/*
 * After each edit of a search field, stores the trimmed text in TagsActivity.searchQuery and then
 * asks the activity to rebuild its tabs.
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.melverio.home.TagsActivity;

public final class TagsSearchWatcher implements TextWatcher {
    public final TagsActivity activity;

    public TagsSearchWatcher(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Get search query
        String query = s == null ? "" : s.toString().trim();
        // A null Editable becomes an empty query. Trimming makes "  drama " and "drama" give the
        // same query. The query is stored before rebuildTabs so the rebuild sees it.
        activity.searchQuery = query;

        // Rebuild tabs
        activity.rebuildTabs();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used
    }
}
