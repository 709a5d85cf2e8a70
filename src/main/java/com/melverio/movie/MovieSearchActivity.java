/*
 * Searches movies by title or by description and shows the results in a MovieSearchFragment grid.
 * onCreate adds the fragment, requests the tag list, and adds text watchers: typing in one field
 * clears the other and hands a new search Single to the fragment. The fragment's view exists only
 * after its transaction runs, so ensureGridFocus retries until setupFocusSearch can attach a
 * listener that sends Up navigation from the grid to the title field. The tag request is disposed
 * in onStop and issued again in onStart.
 */
package com.melverio.movie;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.BrowseFrameLayout;

import app.handlers.ActivityResultConsumer;
import app.handlers.AppRepository;
import app.handlers.MultiActionConsumer;
import app.ui.LocaleContexts;

import com.melverio.BaseFragmentActivity;
import com.melverio.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MovieSearchActivity extends BaseFragmentActivity {
    public static final int ZERO = 0;

    public EditText titleEditText;
    public EditText descriptionEditText;
    public Spinner tagsSpinner;

    public MovieSearchFragment gridFragment;

    public AppRepository presenter;
    public Disposable disposable;
    public int retryCount = 0;

    /**
     * setup Focus Search Listener for the search fragment and its descendants
     */
    public final boolean setupFocusSearch(ViewGroup view) {
        // Depth-first over the children: the first BrowseFrameLayout found gets the listener and
        // ends the search with true, while false means this subtree has none yet.
        for (int i = ZERO; i < view.getChildCount(); i++) {
            View focus = view.getChildAt(i);

            // first look for search frame
            if (focus instanceof androidx.leanback.widget.BrowseFrameLayout) {
                // set the focusable search listener of the fragment
                ((androidx.leanback.widget.BrowseFrameLayout) focus).setOnFocusSearchListener(new androidx.leanback.widget.BrowseFrameLayout.OnFocusSearchListener() {
                    @Override
                    public final View onFocusSearch(View focused, int direction) {
                        // Up moves focus to the title field; for other directions, null lets
                        // BrowseFrameLayout fall back to its normal focus search.
                        if (direction == View.FOCUS_UP) {
                            return titleEditText;
                        }

                        // finally return null if no navigation to be done from this fragment
                        return null;
                    }
                });
                return true;
            } else if (focus instanceof ViewGroup) {
                // if focus is viewgroup, traverse it down further
                if (setupFocusSearch((ViewGroup) focus)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * install the focus search listener once the grid view is available, retrying later otherwise
     */
    public final void ensureGridFocus() {
        View gridview = gridFragment.getView();
        // retryCount is shared by both retry paths and never reset, so at most five retries are
        // scheduled over the activity's lifetime, each 250 ms after the attempt before it.
        Handler handler = new Handler();

        // While the view is null, this retries every 250 ms up to the same cap. The check below is
        // skipped because null fails instanceof.
        if (gridview == null && retryCount < 5) {
            retryCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ensureGridFocus();
                }
            }, 250);
        }
        // A view that exists but has no BrowseFrameLayout yet also schedules a retry, under the
        // same cap.
        if (gridview instanceof ViewGroup && !setupFocusSearch((ViewGroup) gridview)) {
            // FocusSearchListener could not be set, try again later
            if (retryCount < 5) {
                retryCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ensureGridFocus();
                    }
                }, 250);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = AppRepository.getInstance(this);

        setContentView(R.layout.activity_movie_search);

        titleEditText = findViewById(R.id.search_title);
        descriptionEditText = findViewById(R.id.search_description);

        tagsSpinner = findViewById(R.id.spinner_tags);

        gridFragment = new MovieSearchFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // commit() runs the transaction later on the main thread, so the first ensureGridFocus
        // call below can find no view yet.
        ft.add(R.id.vertical_grid_fragment, gridFragment, "fragment_movie_search");
        ft.commit();

        // The tag list result is handled by MultiActionConsumer, and this subscription is
        // disposed in onStop.
        disposable = presenter.network.apiService.getTagList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiActionConsumer(this, 11), new ActivityResultConsumer(this, 8));

        ensureGridFocus();

        TextWatcher mTextWatcherTitle = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, which also covers the change fired when the other watcher
                // clears this field, so clearing never starts a search.
                if (s.toString().equals("")) {
                    //do nothing
                } else {
                    // Only typed text clears the other field: clearing this one must not clear
                    // the letter just typed there.
                    descriptionEditText.getText().clear();
                    // Every non-empty change sends a new title query, passed to the fragment as a
                    // Single that subscribes on the io scheduler.
                    gridFragment.setMovieListSingle(presenter.network.apiService.searchMovieByTitle(s.toString()).subscribeOn(Schedulers.io()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        titleEditText.addTextChangedListener(mTextWatcherTitle);

        TextWatcher mTextWatcherDescription = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    //do nothing
                } else {
                    // Mirrors the title watcher: typing here clears the title field and sends a
                    // description query.
                    titleEditText.getText().clear();
                    gridFragment.setMovieListSingle(presenter.network.apiService.searchMovieByDescription(s.toString()).subscribeOn(Schedulers.io()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        descriptionEditText.addTextChangedListener(mTextWatcherDescription);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Setting the field to null after disposal is what lets onStart request the tag list again
        // when the activity comes back.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // On the first start the subscription from onCreate is still set, so no duplicate request
        // goes out.
        if (disposable == null) {
            disposable = presenter.network.apiService.getTagList().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MultiActionConsumer(this, 11), new ActivityResultConsumer(this, 8));
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleContexts before use, as in the detail screen.
        super.attachBaseContext(LocaleContexts.createLocalizedContext(base));
    }
}
