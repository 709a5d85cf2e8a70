/*
 * Lists tags in a side menu and shows a CategoryFragment of movies or series for the selected tag.
 * onCreate applies the stored language, wires the search watcher, the sort toggle and the two
 * content tabs, then fetches tags through ApiSyncRequest.getTags. rebuildTabs filters tags by
 * searchQuery against their localized names, optionally sorts them, and builds one TextView per
 * visible tag. It then reselects the tag whose id matches selectedTagId, or the first tag if none
 * matches. selectTagView records the choice and calls openTagContent, which replaces the fragment
 * in content_container. onKeyDown sends D-pad moves from the edges of the content grid back to the
 * menu or the tabs.
 */
package com.melverio.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.VerticalGridView;

import app.channel.listener.ItemClickListener;
import app.handlers.ActivityResultConsumer;
import app.handlers.AppRepository;
import app.handlers.KeyNavListener;
import app.handlers.MultiActionConsumer;

import app.home.SortByNameComparator;
import app.home.TabFocusListener;
import app.home.TagFocusListener;
import app.home.TagsSearchWatcher;

import app.layout.DeviceLayoutHelper;

import app.ui.LocaleUtils;

import com.melverio.CategoryFragment;
import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Tag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class TagsActivity extends AppCompatActivity {

    public final CompositeDisposable disposables = new CompositeDisposable();

    public TextView titleView;
    public ScrollView scrollView;
    public LinearLayout tabsContainer;
    public LinearLayout sideMenu;
    public EditText searchField;
    public TextView sortToggle;
    public TextView moviesTab;
    public TextView seriesTab;
    public ProgressBar spinner;
    public FrameLayout contentContainer;
    public ApiSyncRequest apiRequest;

    /**
     * Only "movies" selects movies; any other value is treated as series.
     */
    public String contentType = "movies";
    /**
     * tagViews and visibleTags are parallel lists: index i in one matches index i in the other.
     */
    public final ArrayList<TextView> tagViews = new ArrayList<>();
    /**
     * The unfiltered tag list; rebuildTabs only reads it.
     */
    public final ArrayList<Tag> tags = new ArrayList<>();
    public final ArrayList<Tag> visibleTags = new ArrayList<>();

    public String languageCode;
    /**
     * selectedIndex points into visibleTags, with -1 meaning no selection. selectedTagId survives
     * rebuilds, so searching or re-sorting keeps the same tag selected when it is still visible.
     */
    public int selectedIndex = -1;
    public int selectedTagId = -1;
    public TextView selectedTagView;
    public String searchQuery = "";
    public boolean sortByName = false;

    public static final int initialIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is read and applied before setContentView, so it takes effect before
        // the layout is inflated.
        languageCode = AppRepository.getInstance(this).getLanguage2();
        LocaleUtils.applyLocale(this, languageCode);
        setContentView(R.layout.activity_legacy_tags);

        apiRequest = new ApiSyncRequest(this);

        titleView = findViewById(R.id.tv_title);
        scrollView = findViewById(R.id.category_scroll_view);
        tabsContainer = findViewById(R.id.category_tabs_container);
        sideMenu = findViewById(R.id.side_menu);
        searchField = findViewById(R.id.tag_search);
        sortToggle = findViewById(R.id.tag_sort_toggle);
        moviesTab = findViewById(R.id.tab_movies);
        seriesTab = findViewById(R.id.tab_series);
        spinner = findViewById(R.id.content_loading_spinner);
        contentContainer = findViewById(R.id.content_container);

        titleView.setText(R.string.tags);

        searchField.addTextChangedListener(new TagsSearchWatcher(this));

        // Rebuilding after a toggle keeps the current tag selected through selectedTagId.
        sortToggle.setOnClickListener(v -> {
            sortByName = !sortByName;
            sortToggle.setSelected(sortByName);
            rebuildTabs();
        });
        // Switching content type reopens the fragment for the tag that is already selected.
        moviesTab.setOnClickListener(v -> {
            contentType = "movies";
            updateContentTabs();
            openTagContent();
        });
        seriesTab.setOnClickListener(v -> {
            contentType = "series";
            updateContentTabs();
            openTagContent();
        });

        moviesTab.setOnFocusChangeListener(new TabFocusListener(this, moviesTab));
        seriesTab.setOnFocusChangeListener(new TabFocusListener(this, seriesTab));

        spinner.setVisibility(View.VISIBLE);
        Disposable disposable = apiRequest.getTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiActionConsumer(this, 9), new ActivityResultConsumer(this, 6));
        disposables.add(disposable);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    // Moves focus from the edges of the content grid back to the side menu or the content tabs.
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity and skips the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        // The custom focus moves apply only while the side menu is showing and has at least one
        // tag.
        if (sideMenu != null && sideMenu.getVisibility() == View.VISIBLE && !tagViews.isEmpty()) {
            View focused = getCurrentFocus();

            int towardsMenuKey = KeyEvent.KEYCODE_DPAD_LEFT;
            // In RTL the menu sits on the right, so Right is the key that moves toward it.
            boolean isRtl = getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (isRtl) towardsMenuKey = KeyEvent.KEYCODE_DPAD_RIGHT;

            if ((keyCode == towardsMenuKey) && focused != null && isDescendantOf(focused, contentContainer)) {
                View content = findScrollable(contentContainer);
                if (content instanceof VerticalGridView) {
                    VerticalGridView grid = (VerticalGridView) content;
                    // The selection is in the first column when its position is a multiple of the
                    // column count. For example, with 5 columns, position 10 gives 10 % 5 = 0,
                    // which counts as the edge.
                    boolean atLeftEdge = grid.getSelectedPosition() % DeviceLayoutHelper.getColumnCount(this) == 0;
                    if (atLeftEdge) {
                        // Returns to the selected tag if there is one; otherwise focus goes to the
                        // first tag.
                        if (selectedTagView != null) {
                            selectedTagView.requestFocus();
                            return true;
                        }
                        if (!tagViews.isEmpty()) {
                            tagViews.get(0).requestFocus();
                            return true;
                        }
                    }
                }
            }

            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && focused != null && isDescendantOf(focused, contentContainer)) {
                View content = findScrollable(contentContainer);
                if (content instanceof VerticalGridView) {
                    VerticalGridView grid = (VerticalGridView) content;
                    int pos = grid.getSelectedPosition();
                    int columns = DeviceLayoutHelper.getColumnCount(this);
                    // Positions below the column count are in the top row. For example, with 5
                    // columns, position 3 moves focus up to the active content tab.
                    if (pos < columns) {
                        View target = "movies".equals(contentType) ? moviesTab : seriesTab;
                        if (target != null) {
                            target.requestFocus();
                            return true;
                        }
                    }
                }
            }
        }
        // Any key not consumed above falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the side menu from scratch, so every view and the selection are cleared first. An
     * empty tags list leaves no selection and opens no content.
     */
    public final void rebuildTabs() {
        tabsContainer.removeAllViews();
        tagViews.clear();
        visibleTags.clear();
        selectedTagView = null;

        if (tags.isEmpty()) {
            selectedIndex = -1;
            return;
        }

        // A null query is treated as empty, which matches every tag.
        String query = searchQuery == null ? "" : searchQuery.toLowerCase(Locale.ROOT);

        ArrayList<Tag> filtered = new ArrayList<>();
        for (Tag tag : tags) {
            // Matching is a case-insensitive substring test on the localized name using
            // Locale.ROOT. For example, "dra" matches "Drama".
            if (query.isEmpty() || tag.getLocalizedName(languageCode).toLowerCase(Locale.ROOT).contains(query))
                filtered.add(tag);
        }

        if (sortByName)
            Collections.sort(filtered, new SortByNameComparator(this));

        visibleTags.addAll(filtered);

        // Stays -1 unless the previously selected tag id is found among the visible tags.
        int preferredIndex = -1;
        for (int i = 0; i < visibleTags.size(); i++) {
            Tag tag = visibleTags.get(i);
            String displayName = tag.getLocalizedName(languageCode);

            TextView textView = new TextView(this);
            textView.setText(displayName);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setTextSize(16);
            textView.setPadding(24, 14, 24, 14);
            textView.setBackgroundResource(R.drawable.side_menu_category_bg);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 4;
            textView.setLayoutParams(params);

            textView.setOnClickListener(new ItemClickListener(i, 1, this, textView));

            textView.setOnFocusChangeListener(
                    new TagFocusListener(this, textView, i));

            textView.setOnKeyListener(new KeyNavListener(this, 3));

            tabsContainer.addView(textView);
            tagViews.add(textView);

            // Matching by id rather than by position keeps the selection on the same tag even when
            // filtering or sorting moves it.
            if (selectedTagId != -1 && tag.getId() == selectedTagId)
                preferredIndex = i;
        }

        // Reached when the search filters out every tag.
        if (tagViews.isEmpty()) {
            selectedIndex = -1;
            return;
        }

        // Falls back to the first visible tag when the earlier tag is not in the filtered list.
        int indexToSelect = preferredIndex >= 0 ? preferredIndex : initialIndex;
        // Clearing the index forces selectTagView down its full path, so content is reopened for
        // the rebuilt list.
        selectedIndex = -1;
        selectTagView(tagViews.get(indexToSelect), indexToSelect);
    }

    public final void selectTagView(TextView view, int index) {
        // Returns early once the activity is finishing, so no fragment work starts during
        // teardown.
        if (isFinishing() || isDestroyed()) return;
        // When the same index and view are picked again, the tag is only re-marked as selected and
        // the fragment is not reloaded.
        if (selectedIndex == index && selectedTagView == view) {
            if (selectedTagView != null)
                selectedTagView.setSelected(true);
            return;
        }

        if (selectedTagView != null)
            selectedTagView.setSelected(false);

        selectedTagView = view;
        selectedTagView.setSelected(true);
        selectedIndex = index;

        // The bounds check protects the id lookup against an index that is outside visibleTags.
        if (selectedIndex >= 0 && selectedIndex < visibleTags.size())
            selectedTagId = visibleTags.get(selectedIndex).getId();

        openTagContent();
    }

    public final void openTagContent() {
        // Opens nothing when there is no valid selection, for example while the tag list is still
        // empty.
        if (selectedIndex < 0 || selectedIndex >= visibleTags.size()) return;
        Tag tag = visibleTags.get(selectedIndex);

        CategoryFragment.ContentType type = "movies".equals(contentType) ? CategoryFragment.ContentType.MOVIES : CategoryFragment.ContentType.SERIES;

        String name = tag.getLocalizedName(languageCode);
        int id = tag.getId();
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content_type", type);
        bundle.putInt("tag_id", id);
        bundle.putString("category_name", name);
        fragment.setArguments(bundle);
        // The fragment is given the container view directly, in addition to its arguments bundle.
        fragment.contentContainer = contentContainer;

        if (isFinishing() || isDestroyed()) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_container, fragment, null);
        // This commit does not throw if the activity's state has already been saved, but the
        // change can then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The active tab's text colour is not changed while it has focus, which leaves its focused
     * styling untouched.
     */
    public final void updateContentTabs() {
        boolean movies = "movies".equals(contentType);

        if (movies) {
            moviesTab.setBackgroundResource(R.drawable.tab_selected_background);
            if (!moviesTab.hasFocus()) moviesTab.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        } else {
            moviesTab.setBackgroundResource(R.drawable.tab_unselected_background);
            moviesTab.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
        }

        if (!movies) {
            seriesTab.setBackgroundResource(R.drawable.tab_selected_background);
            if (!seriesTab.hasFocus()) seriesTab.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        } else {
            seriesTab.setBackgroundResource(R.drawable.tab_unselected_background);
            seriesTab.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
        }
    }

    /**
     * Searches depth-first in child order and returns the first VerticalGridView it finds, or null
     * if there is none.
     */
    public final View findScrollable(View view) {
        if (view instanceof VerticalGridView) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = findScrollable(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Walks up the parent chain and stops when a parent is not a View, as happens at the window
     * root.
     */
    public final boolean isDescendantOf(View child, View parent) {
        if (child == parent) return true;
        View current = child.getParent() instanceof View ? (View) child.getParent() : null;
        while (current != null) {
            if (current == parent) return true;
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return false;
    }
}
