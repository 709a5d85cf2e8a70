/*
 * Searches series by title or by description and shows the hits in a SeriesSearchFragment that
 * onCreate adds. Each non-empty change in one field clears the other field and hands the fragment
 * a new request set to subscribe on io. onCreate also asks for the tag list and then waits for the
 * fragment's view, so that pressing up from the first BrowseFrameLayout inside it moves focus to
 * the title field. The fragment transaction completes later than onCreate, which is why focus
 * setup is retried on a timer rather than done once.
 */
package com.melverio.series;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.BrowseFrameLayout;

import app.series.SeriesSearchFragment;

import com.melverio.BaseFragmentActivity;
import com.melverio.R;

import app.ui.LocaleContexts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.handlers.ActivityResultConsumer;
import app.handlers.AppRepository;
import app.handlers.ErrorHandlerConsumer;

public class SeriesSearchActivity extends BaseFragmentActivity {

    public static final int NO_REQUEST = 0;

    public EditText titleSearchField;
    public EditText descriptionSearchField;
    public Spinner tagSpinner;
    public SeriesSearchFragment movieSearchFragment;
    public AppRepository repository;
    public Disposable tagsDisposable;
    /**
     * Counts retries, made before or after the fragment view exists; capped at 5.
     */
    public int focusRetryCount = 0;

    /**
     * Depth-first walk that stops at the first BrowseFrameLayout under parent. Only that frame
     * gets the listener, and a true result ends the walk at every level.
     */
    public final boolean installFocusSearchListeners(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof BrowseFrameLayout) {
                ((BrowseFrameLayout) child).setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {
                    @Override
                    public View onFocusSearch(View focused, int direction) {
                        // Only the up direction is redirected to the title field; returning null
                        // for any other direction leaves the search to the default focus finder.
                        if (direction == View.FOCUS_UP) return titleSearchField;
                        return null;
                    }
                });
                return true;
            }
            if (child instanceof ViewGroup && installFocusSearchListeners((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    public final void scheduleFocusSetup() {
        // Until the fragment view exists, or while no frame is found, this retries every 250 ms,
        // at most 5 tries in all.
        final View fragView = movieSearchFragment.getView();
        // new Handler() binds to the looper of the calling thread, which is the main thread here
        // because the first call comes from onCreate.
        final Handler handler = new Handler();
        if (fragView == null && focusRetryCount < 5) {
            focusRetryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() { scheduleFocusSetup(); }
            }, 250);
            return;
        }
        // After 5 tries with no view, fragView is still null and fails this test, so setup stops
        // without error; a view that is not a ViewGroup also stops it. Both phases share one
        // counter, so 3 tries spent waiting for the view leave 2 for finding the frame.
        if (fragView instanceof ViewGroup) {
            boolean found = installFocusSearchListeners((ViewGroup) fragView);
            if (!found && focusRetryCount < 5) {
                focusRetryCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() { scheduleFocusSetup(); }
                }, 250);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_search);

        titleSearchField = findViewById(R.id.search_title);
        descriptionSearchField = findViewById(R.id.search_description);
        tagSpinner = findViewById(R.id.spinner_tags);

        repository = AppRepository.getInstance(this);
        movieSearchFragment = new SeriesSearchFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.vertical_grid_fragment, movieSearchFragment, "fragment_movie_search");
        // commit only schedules the add, so the fragment's view does not exist yet when
        // scheduleFocusSetup first runs.
        transaction.commit();

        tagsDisposable = repository.network.apiService.getTagList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivityResultConsumer(this, 9), new ErrorHandlerConsumer(this, 8));

        scheduleFocusSetup();
        titleSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new request; empty text starts none, and clears
                // nothing, so clearing this field keeps the letter just typed in the other.
                if (s.toString().equals("")) {
                    return;
                }
                // Clearing the description calls its watcher with empty text, which returns at
                // once, so the two watchers never set each other off.
                descriptionSearchField.getText().clear();
                // Only the subscription thread is set here; the fragment receives the Single
                // before anyone has subscribed to it.
                movieSearchFragment.subscribeSeries(repository.network.apiService.searchSeriesByTitle(s.toString())
                        .subscribeOn(Schedulers.io()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        descriptionSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    return;
                }
                // Mirrors the title watcher: a description search clears the title, and the
                // title's watcher then ignores the empty text.
                titleSearchField.getText().clear();
                // Each keystroke sends a new description request; earlier requests are not
                // cancelled here.
                movieSearchFragment.subscribeSeries(repository.network.apiService.searchSeriesByDescription(s.toString())
                        .subscribeOn(Schedulers.io()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the tag list request if it has not answered before the screen is destroyed.
        if(tagsDisposable != null) tagsDisposable.dispose();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // As on the detail screen, resources on this screen resolve through the context returned
        // by LocaleContexts.createLocalizedContext.
        super.attachBaseContext(LocaleContexts.createLocalizedContext(newBase));
    }
}
