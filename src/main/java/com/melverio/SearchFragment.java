/*
 * Runs a search screen: the query lives in one StringBuilder that on-screen Latin or Arabic keys,
 * the system keyboard or a speech recognizer write into, and syncQueryDisplay mirrors it back to
 * whichever input is visible. Typing on either keyboard restarts two main-thread timers: after 300
 * ms suggestions are matched against names in the results already held, and after 500 ms an
 * authenticated unified-search request runs with a 10 second timeout. Results are kept unfiltered
 * in mixedResults, and a background pass picks the category chosen by four filter buttons before a
 * five-column grid shows them. Every RxJava subscription goes into one CompositeDisposable that
 * onDestroyView disposes and onViewCreated recreates, so the view must exist before any key, timer
 * or filter handler runs.
 */
package com.melverio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AuthRepository;
import app.api.HttpErrorLogger;
import app.api.ResponseLogger;
import app.api.SearchResultsMapper;
import app.browse.SearchResultsAdapter;
import app.handlers.AppRepository;
import app.ui.ThemeHelper;

import com.google.android.exoplayer2.ext.av1.ContentClickListener;
import com.melverio.model.SearchResult;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The query is held only in searchQuery. The on-screen keys and the EditText both write into it,
 * and every display of it is copied from it, so code that changes the query should edit this
 * builder and then call syncQueryDisplay.
 */
public class SearchFragment extends Fragment {

    /**
     * Edited in place with setLength, append and deleteCharAt everywhere except state restore in
     * onViewCreated, which swaps in a new builder holding the saved text.
     */
    public StringBuilder searchQuery = new StringBuilder();
    /**
     * The in-flight API search. performSearch disposes it and removes it from disposables before
     * starting another, so a slow answer to an older query cannot overwrite newer results.
     */
    public Disposable searchDisposable;
    public TextView searchDisplayText;
    /**
     * Owns every search, suggestion and filter subscription. It is disposed in onDestroyView, and
     * onViewCreated replaces it with a fresh instance because a disposed composite would dispose
     * each later addition at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public SuggestionAdapter suggestionsAdapter;
    public RecyclerView suggestionsRecycler;
    /**
     * Bound to the main looper, so the debounced search runnable runs on the UI thread and may
     * touch views directly.
     */
    public final Handler searchHandler = new Handler(Looper.getMainLooper());
    public Runnable searchRunnable;
    /**
     * Last suggestion-matching subscription; it is also added to disposables so it ends with the
     * view.
     */
    public Disposable suggestionsDisposable;

    public RecyclerView mixedResultsRecycler; // A single RecyclerView for all results
    public ProgressBar progressBar;
    public TextView errorText, noResultsText, resultsHeader;

    /**
     * Only getLanguage2() is read from it; the value "ar" selects the Arabic voice prompt,
     * recognition language and filter labels, and any other value selects English.
     */
    public AppRepository languageHelper;

    /**
     * performSearch reads its context field to fetch the auth token and its apiCodeAuth field to
     * make the request.
     */
    public AuthRepository searchRepository;

    // Filter buttons
    public TextView filterAll, filterMovies, filterSeries, filterLive;
    /**
     * One of "all", "movies", "series" or "live" when set by the buttons. It is saved in instance
     * state and may be seeded from the "initial_filter" argument, which is taken as given; a value
     * outside the four leaves every filter button unhighlighted in updateFilterButtons.
     */
    public String currentFilter = "all";

    // Voice search
    public ImageView voiceSearchButton;
    /**
     * onActivityResult acts only on results carrying this code; any other request code is passed
     * over.
     */
    private static final int VOICE_SEARCH_REQUEST_CODE = 1001;

    // Suggestion debounce
    public final Handler suggestHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending suggestion task; kept so the next keystroke or onDestroyView can remove it before it
     * fires.
     */
    public Runnable suggestRunnable;
    // Input handling
    public EditText searchEditText;
    public ImageView keyboardToggleButton;
    /**
     * Read from "use_android_keyboard" in the "search_prefs" preferences on each view creation.
     * True shows the EditText with the system keyboard; false shows the on-screen key grid and the
     * read-only display text.
     */
    public boolean useAndroidKeyboard = false; // Will be set from preferences
    public View keyboardSimpleGrid;
    // Keyboard views
    public TextView keyLang;
    /**
     * Not saved in instance state or preferences; it only changes when the language key is
     * pressed, and updateKeyLabels turns it into key labels.
     */
    public boolean arabicKeyboard = false;
    // Mixed results data
    public ArrayList<SearchResult> mixedResults = new ArrayList<>();
    public SearchResultsAdapter resultsAdapter;

    public interface SearchListener {
    }

    /**
     * Assigned by no shown code; the two null checks on it guard empty blocks.
     */
    public SearchListener listener;

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // These two keys are read back in onViewCreated on restore, so renaming one side silently loses the
        // state.
        outState.putString("searchQuery", searchQuery.toString());
        // The filter is saved as a plain string, so a restored screen highlights and applies the
        // same category.
        outState.putString("currentFilter", currentFilter);
    }

    @Override
    public final void onResume() {
        // The trimmed query must be at least two characters for suggestions, matching the check
        // inside scheduleSuggestions; for example " ab " trims to "ab" and qualifies.
        super.onResume();
        // Restore search if there was a query
        if (searchQuery.toString().trim().length() >= 2) {
            scheduleSuggestions();
        }
        // Pushes the query into whichever input is visible, since the query may have changed, for
        // example from voice input, while the screen was paused.
        syncQueryDisplay();
    }

    /* ---------- Voice search ---------- */

    public final void startVoiceSearch() {
        // Free-form model with a single requested result; the chosen language comes from the app's
        // language setting, not from the device locale.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Arabic app language gives Arabic recognition and the Arabic prompt; every other language
        // falls back to English recognition and an English prompt.
        if ("ar".equals(languageHelper.getLanguage2())) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "تحدث الآن...");
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now...");
        }
        // Only the top hypothesis is needed because onActivityResult reads index 0 alone.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        try {
            // Devices without a speech recognizer activity throw ActivityNotFoundException here,
            // which is turned into a short toast instead of a crash.
            startActivityForResult(intent, VOICE_SEARCH_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Voice search not supported",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognizer returns a result code other than RESULT_OK and a missing intent
        // is possible, so both leave the query untouched.
        if (requestCode == VOICE_SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                String spokenText = results.get(0);
                // Spoken text replaces the whole query instead of being appended to it.
                searchQuery.setLength(0);
                searchQuery.append(spokenText);
                syncQueryDisplay();
                // Searches at once, skipping the 500 ms debounce; no suggestions are scheduled for
                // voice input.
                performSearch();
                if (listener != null) {
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // Pending timers are removed before disposing so a search or suggestion queued just before
        // teardown cannot start against views that are gone.
        super.onDestroyView();

        if (searchHandler != null && searchRunnable != null) {
            searchHandler.removeCallbacks(searchRunnable);
        }
        if (suggestHandler != null && suggestRunnable != null) {
            suggestHandler.removeCallbacks(suggestRunnable);
        }
        // After this the composite is unusable; onViewCreated creates the replacement if the view
        // is built again.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 1002 is handled. An empty grantResults array, which happens when the
        // permission request is interrupted, is treated the same as a denial.
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceSearch();
            } else {
                Toast.makeText(getContext(), "Microphone permission required for voice search", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Background follows the current theme color from ThemeHelper rather than the layout.
        view.setBackgroundColor(ThemeHelper.getBackgroundColor(getContext()));

        // This is recreated on every view setup because onDestroyView disposes the old one. A disposed
        // CompositeDisposable disposes anything added to it at once, so no later search or
        // suggestion would ever deliver.
        disposables = new CompositeDisposable();
        languageHelper = AppRepository.getInstance(getContext());
        // A new repository is built for each view creation, bound to the fragment's current
        // context.
        searchRepository = new AuthRepository(getContext());

        // Restore state
        if (savedInstanceState != null) {
            // The "" default keeps null out of the StringBuilder. These keys must match the ones
            // written in onSaveInstanceState.
            searchQuery = new StringBuilder(savedInstanceState.getString("searchQuery", ""));
            currentFilter = savedInstanceState.getString("currentFilter", "all");
        } else {
            // Arguments are read only when there is no saved state, so a restored filter wins over
            // "initial_filter" after recreation.
            Bundle bundle = getArguments();
            if (bundle != null) {
                String initialFilter = bundle.getString("initial_filter");
                if (initialFilter != null) currentFilter = initialFilter;
            }
        }

        // Find all views
        searchDisplayText = view.findViewById(R.id.search_display_text);

        // Voice search button
        voiceSearchButton = view.findViewById(R.id.voice_search_button);
        if (voiceSearchButton != null) {
            // Focus scaling to 1.08 gives D-pad users a visible cue, since the button has no other
            // focus styling set here.
            voiceSearchButton.setOnClickListener(v -> startVoiceSearch());
            voiceSearchButton.setOnFocusChangeListener((v, hasFocus) ->
                    v.animate().scaleX(hasFocus ? 1.08f : 1f).scaleY(hasFocus ? 1.08f : 1f).start());
        }

        // Suggestions
        suggestionsRecycler = view.findViewById(R.id.suggestions_recycler);
        if (suggestionsRecycler != null) {
            // The orientation argument 1 is LinearLayoutManager.VERTICAL, so suggestions stack in
            // a single column.
            suggestionsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            // A click on a suggestion replaces the query with its text and searches
            // (app.handlers.SearchResultClickListener, mode 0).
            suggestionsAdapter = new SuggestionAdapter(new ContentClickListener(this));
            suggestionsRecycler.setAdapter(suggestionsAdapter);
        }

        progressBar = view.findViewById(R.id.progress_bar);
        errorText = view.findViewById(R.id.error_text);
        noResultsText = view.findViewById(R.id.no_results_text);
        resultsHeader = view.findViewById(R.id.results_header);
        mixedResultsRecycler = view.findViewById(R.id.mixed_results_recycler);

        filterAll = view.findViewById(R.id.filter_all);
        filterMovies = view.findViewById(R.id.filter_movies);
        filterSeries = view.findViewById(R.id.filter_series);
        filterLive = view.findViewById(R.id.filter_live);

        view.findViewById(R.id.search_keyboard_container);
        keyboardSimpleGrid = view.findViewById(R.id.keyboard_simple_grid);
        searchEditText = view.findViewById(R.id.search_edit_text);
        keyboardToggleButton = view.findViewById(R.id.keyboard_toggle_button);

        // Load preference for keyboard type
        SharedPreferences prefs = requireContext().getSharedPreferences("search_prefs", Context.MODE_PRIVATE);
        // Defaults to false, so a first launch shows the on-screen key grid.
        useAndroidKeyboard = prefs.getBoolean("use_android_keyboard", false);

        // Setup toggle button
        if (keyboardToggleButton != null) {
            keyboardToggleButton.setOnClickListener(v -> {
                // The flag is flipped, written with apply() (an asynchronous commit), and then
                // updateInputMode swaps the visible input and copies the current query into it.
                useAndroidKeyboard = !useAndroidKeyboard;

                // Persist preference
                requireContext().getSharedPreferences("search_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("use_android_keyboard", useAndroidKeyboard).apply();

                updateInputMode();
            });

            keyboardToggleButton.setOnFocusChangeListener((v, hasFocus) ->
                    v.animate().scaleX(hasFocus ? 1.1f : 1f).scaleY(hasFocus ? 1.1f : 1f).start());
        }

        // Setup EditText for Android keyboard
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only acts in system-keyboard mode. syncQueryDisplay and updateInputMode call
                    // setText, which fires this watcher; when the text already equals the query it
                    // returns early, so no extra search or suggestion pass is scheduled.
                    if (useAndroidKeyboard) {
                        String text = editable.toString();
                        if (!text.equals(searchQuery.toString())) {
                            searchQuery.setLength(0);
                            searchQuery.append(text);
                            scheduleSearch();
                            scheduleSuggestions();
                        }
                    }
                }
            });

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The IME search action runs the search immediately, skipping the debounce,
                    // and hides the soft keyboard; returning true consumes the action. In grid
                    // mode it returns false and the default handling applies.
                    if (useAndroidKeyboard && actionId == EditorInfo.IME_ACTION_SEARCH) {
                        performSearch();
                        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        // Keyboard
        view.findViewById(R.id.keyboard_simple_grid);
        view.findViewById(R.id.key_waw);

        // Forty-two ids: 26 letter slots, six extra keys and ten number keys. The click handler
        // set below types the key's label as it reads at click time, so after updateKeyLabels
        // relabels a key the same id types a different character.
        int[] letterKeyIds = {
                R.id.key_a, R.id.key_b, R.id.key_c, R.id.key_d, R.id.key_e,
                R.id.key_f, R.id.key_g, R.id.key_h, R.id.key_i, R.id.key_j,
                R.id.key_k, R.id.key_l, R.id.key_m, R.id.key_n, R.id.key_o,
                R.id.key_p, R.id.key_q, R.id.key_r, R.id.key_s, R.id.key_t,
                R.id.key_u, R.id.key_v, R.id.key_w, R.id.key_x, R.id.key_y,
                R.id.key_z,
                R.id.key_waw, R.id.key_ya,
                R.id.key_hamza, R.id.key_taa_marbuta,
                R.id.key_alef_hamza_above, R.id.key_alef_hamza_below,
                R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_0
        };

        for (int keyId : letterKeyIds) {
            TextView keyView = view.findViewById(keyId);
            try {
                getResources().getResourceEntryName(keyId);
            } catch (Exception e) {
            }

            if (keyView != null) {
                keyView.setOnClickListener(v -> {
                    // The label is read on every click, which is what lets one set of views serve
                    // both the Latin and Arabic layouts.
                    onKeyPressed(((TextView) v).getText().toString());
                });
                // Set from the label in the layout; updateKeyLabels overwrites it whenever the
                // layout language changes.
                keyView.setContentDescription("Key " + keyView.getText());

                // Auto-repeat for letter keys
                setupKeyListener(keyView);
            }
        }

        // Backspace button
        TextView keyBackspace = view.findViewById(R.id.key_backspace);
        if (keyBackspace != null) {
            keyBackspace.setContentDescription("Backspace");
            // Sends the same backspace symbol that onKeyPressed matches, so the two must stay
            // identical.
            keyBackspace.setOnClickListener(v -> onKeyPressed("⌫"));
            setupKeyListener(keyBackspace);
        }

        // Space button
        TextView keySpace = view.findViewById(R.id.key_space);
        if (keySpace != null) {
            keySpace.setContentDescription("Space");
            // Always sends the English token "SPACE" whatever the label says, so the space key
            // works in both layouts.
            keySpace.setOnClickListener(v -> onKeyPressed("SPACE"));
            setupKeyListener(keySpace);
        }

        // Clear button
        TextView keyClear = view.findViewById(R.id.key_clear);
        if (keyClear != null) {
            keyClear.setContentDescription("Clear all");
            // Always sends the English token "CLEAR", so clearing works even while the key shows
            // its Arabic label.
            keyClear.setOnClickListener(v -> onKeyPressed("CLEAR"));
            setupKeyListener(keyClear);
        }

        // Language toggle button
        keyLang = view.findViewById(R.id.key_lang);
        if (keyLang != null) {
            keyLang.setContentDescription("Switch language");
            keyLang.setOnClickListener(v -> {
                // Only the labels change; the query typed so far is kept as it is.
                arabicKeyboard = !arabicKeyboard;
                updateKeyLabels();
            });
            setupKeyListener(keyLang);
            // Sets initial labels and visibility of the number and extra keys for the current
            // arabicKeyboard value.
            updateKeyLabels();
        }

        // Apply theme button text color
        int btnColor = ThemeHelper.getTextColor(getContext());
        TextView[] buttons = {keyBackspace, keySpace, keyClear, keyLang};
        for (int keyId : letterKeyIds) {
            TextView keyView = view.findViewById(keyId);
            if (keyView != null) keyView.setTextColor(btnColor);
        }
        for (TextView btn : buttons) {
            if (btn != null) btn.setTextColor(btnColor);
        }

        // Setup filter buttons
        if (filterAll != null && filterMovies != null && filterSeries != null && filterLive != null) {
            // Filter labels follow the app language, not the keyboard language toggle.
            boolean isArabic = "ar".equals(languageHelper.getLanguage2());

            if (isArabic) {
                filterAll.setText("الكل");
                filterMovies.setText("الأفلام");
                filterSeries.setText("المسلسلات");
                filterLive.setText("البث المباشر");
            } else {
                filterAll.setText("All");
                filterMovies.setText("Movies");
                filterSeries.setText("Series");
                filterLive.setText("Live");
            }

            // Highlights the restored or argument-supplied filter before the click listeners are
            // attached.
            updateFilterButtons(currentFilter);

            filterAll.setOnClickListener(v -> {
                // currentFilter is set before loadFilteredResults because that method captures it
                // and its result handler drops output for any filter that is no longer current.
                currentFilter = "all";
                updateFilterButtons("all");
                loadFilteredResults();
            });

            filterMovies.setOnClickListener(v -> {
                currentFilter = "movies";
                updateFilterButtons("movies");
                loadFilteredResults();
            });

            filterSeries.setOnClickListener(v -> {
                currentFilter = "series";
                updateFilterButtons("series");
                loadFilteredResults();
            });

            filterLive.setOnClickListener(v -> {
                currentFilter = "live";
                updateFilterButtons("live");
                loadFilteredResults();
            });

            // Focus and key handling for the filter buttons
            setupFilterButton(filterAll);
            setupFilterButton(filterMovies);
            setupFilterButton(filterSeries);
            setupFilterButton(filterLive);
        }

        // Makes the read-only query display reachable by D-pad focus in grid mode.
        searchDisplayText.setFocusable(true);
        searchDisplayText.setFocusableInTouchMode(true);

        // Initialize input mode based on preference
        updateInputMode();

        // Setup Mixed Results RecyclerView
        mixedResultsRecycler.setLayoutManager(
                new GridLayoutManager(getContext(), 5) // 5 columns for movies/series posters
        );
        mixedResultsRecycler.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.grid_spacing)));
        resultsAdapter = new SearchResultsAdapter(getContext(), new ArrayList<>());
        mixedResultsRecycler.setAdapter(resultsAdapter);

        // Intercept LEFT key to move focus back to the keyboard from the grid
        mixedResultsRecycler.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                View focusedChild = ((RecyclerView) v).getFocusedChild();
                if (focusedChild != null && ((RecyclerView) v).getChildAdapterPosition(focusedChild) % 5 == 0 && getView() != null) {
                    View targetKey = getView().findViewById(useAndroidKeyboard ? R.id.search_edit_text : R.id.key_a);
                    return targetKey != null && targetKey.requestFocus();
                }
            }
            return false;
        });

        // Enlarge the keyboard keys on devices that are not TVs
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            View mainKeyboard = getView();
            if (mainKeyboard != null) {
                float density = getResources().getDisplayMetrics().density;
                // Keys become 48 dp square in pixels; at density 2.0 that is 96 px with 6 px
                // margins on each side.
                int size = (int) (Math.min(48, 48) * density);
                int rm = (int) (3 * density);

                int[] allLetterKeyIds = {
                        R.id.key_a, R.id.key_b, R.id.key_c, R.id.key_d, R.id.key_e,
                        R.id.key_f, R.id.key_g, R.id.key_h, R.id.key_i, R.id.key_j,
                        R.id.key_k, R.id.key_l, R.id.key_m, R.id.key_n, R.id.key_o,
                        R.id.key_p, R.id.key_q, R.id.key_r, R.id.key_s, R.id.key_t,
                        R.id.key_u, R.id.key_v, R.id.key_w, R.id.key_x, R.id.key_y,
                        R.id.key_z, R.id.key_waw, R.id.key_ya, R.id.key_hamza,
                        R.id.key_taa_marbuta, R.id.key_alef_hamza_above, R.id.key_alef_hamza_below,
                        R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
                        R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_0
                };

                for (int keyId : allLetterKeyIds) {
                    TextView key = mainKeyboard.findViewById(keyId);
                    if (key != null) {
                        // The cast assumes the key's parent uses margin-aware layout params and
                        // would throw ClassCastException otherwise.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) key.getLayoutParams();
                        params.width = size;
                        params.height = size;
                        params.setMargins(rm, rm, rm, rm);
                        key.setLayoutParams(params);
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so letter and digit keys get 22 sp
                        // text.
                        key.setTextSize(2, Math.max(16, 16 + 6f));
                    }
                }

                TextView spaceBtn = mainKeyboard.findViewById(R.id.key_space);
                if (spaceBtn != null) {
                    ViewGroup.MarginLayoutParams spaceParams = (ViewGroup.MarginLayoutParams) spaceBtn.getLayoutParams();
                    // Only the height changes for the space key, so it keeps its layout width; its
                    // text becomes 20 sp.
                    spaceParams.height = size;
                    spaceParams.setMargins(rm, rm, rm, rm);
                    spaceBtn.setLayoutParams(spaceParams);
                    spaceBtn.setTextSize(2, Math.max(14, 14 + 6f));
                }

                TextView backspaceBtn = mainKeyboard.findViewById(R.id.key_backspace);
                if (backspaceBtn != null) {
                    ViewGroup.MarginLayoutParams backspaceParams = (ViewGroup.MarginLayoutParams) backspaceBtn.getLayoutParams();
                    backspaceParams.height = size;
                    backspaceParams.setMargins(rm, rm, rm, rm);
                    backspaceBtn.setLayoutParams(backspaceParams);
                    backspaceBtn.setTextSize(2, Math.max(16, 16 + 6f));
                }

                TextView clearBtn = mainKeyboard.findViewById(R.id.key_clear);
                if (clearBtn != null) {
                    ViewGroup.MarginLayoutParams clearParams = (ViewGroup.MarginLayoutParams) clearBtn.getLayoutParams();
                    clearParams.height = size;
                    clearParams.setMargins(rm, rm, rm, rm);
                    clearBtn.setLayoutParams(clearParams);
                    clearBtn.setTextSize(2, Math.max(14, 14 + 6f));
                }
            }

            if (searchDisplayText != null) {
                searchDisplayText.setTextSize(2, Math.max(14, 14 + 6f));
                // The display text becomes 20 sp and its parent row is set to 56 dp high; with no
                // parent the height step is skipped.
                ViewGroup.LayoutParams displayParams = searchDisplayText.getParent() != null
                        ? ((View) searchDisplayText.getParent()).getLayoutParams() : null;
                if (displayParams != null) {
                    displayParams.height = (int) (56 * getResources().getDisplayMetrics().density);
                    ((View) searchDisplayText.getParent()).setLayoutParams(displayParams);
                }
            }
        }

        Bundle args = getArguments();
        if (args != null && args.getString("initial_filter") != null) {
            // Posting waits until the view is attached and laid out so that requestFocus can
            // succeed; this only happens when the screen was opened with an initial filter.
            view.post(() -> {
                View voiceButton = view.findViewById(R.id.voice_search_button);
                if (voiceButton != null) {
                    voiceButton.requestFocus();
                }
            });
        }
    }


    /* ---------- SUGGESTIONS ---------- */

    public final void scheduleSuggestions() {
        // Removing the previous task makes this a 300 ms debounce: only the last call within the
        // window runs.
        if (suggestRunnable != null) suggestHandler.removeCallbacks(suggestRunnable);

        String query = searchQuery.toString().trim();
        // Under two trimmed characters the list is hidden immediately and nothing is queued.
        if (query.length() < 2) {
            clearSuggestions();
            return;
        }

        suggestRunnable = () -> {
            // Suggestions are taken from the items already loaded for the search
            ArrayList<SearchResult> loadedResults = new ArrayList<>(mixedResults);
            suggestionsDisposable = Single.fromCallable(() -> {
                        ArrayList<String> matches = new ArrayList<>();
                        // Case-insensitive substring match using the default locale; for example
                        // "an" matches a name "Planet". Duplicate names are kept and result order
                        // is preserved.
                        String lowerQuery = query.toLowerCase();
                        for (SearchResult item : loadedResults) {
                            if (item.getName() != null && item.getName().toLowerCase().contains(lowerQuery)) {
                                matches.add(item.getName());
                            }
                        }
                        return matches;
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            results -> {
                                // An empty match list hides the panel instead of showing an empty
                                // list.
                                if (results.isEmpty()) {
                                    clearSuggestions();
                                } else if (suggestionsRecycler != null && suggestionsAdapter != null) {
                                    suggestionsRecycler.setVisibility(View.VISIBLE);
                                    suggestionsAdapter.items.clear();
                                    suggestionsAdapter.items.addAll(results);
                                    suggestionsAdapter.notifyDataSetChanged();
                                }
                            }, throwable -> {
                            }
                    );
            // Added after subscribing; this still tracks the subscription so onDestroyView can
            // dispose it.
            disposables.add(suggestionsDisposable); // Add to disposables
        };
        suggestHandler.postDelayed(suggestRunnable, 300);
    }

    public final void clearSuggestions() {
        // Hides the panel and empties the adapter so a later show never flashes stale entries.
        if (suggestionsRecycler != null) suggestionsRecycler.setVisibility(View.GONE);
        if (suggestionsAdapter != null) {
            suggestionsAdapter.items.clear();
            suggestionsAdapter.notifyDataSetChanged();
        }
    }

    /* ---------- KEYBOARD ---------- */

    public final void onKeyPressed(String key) {
        // Keys send their label text or a fixed token; both the English and Arabic labels of space
        // and clear are matched, and the empty string is ignored.
        switch (key) {
            case "":
                break;
            case "⌫":
                // Backspace on an empty query does nothing and schedules no search. Otherwise the
                // last character goes, for example "abc" becomes "ab", and both timers restart.
                if (searchQuery.length() > 0) {
                    searchQuery.deleteCharAt(searchQuery.length() - 1);
                    syncQueryDisplay();
                    scheduleSearch();
                    scheduleSuggestions();
                }
                break;
            case "SPACE":
            case "مسافة":
                // Spaces are appended like any other character, but performSearch trims the query,
                // so trailing spaces do not change what is sent.
                searchQuery.append(" ");
                syncQueryDisplay();
                scheduleSearch();
                scheduleSuggestions();
                break;
            case "CLEAR":
            case "مسح":
                // Clear empties the query, cancels any running request, wipes results and
                // suggestions, and removes pending timers so a queued search for the old text
                // cannot run afterwards.
                searchQuery.setLength(0);
                syncQueryDisplay();
                cancelSearch();
                clearResults();
                clearSuggestions();
                if (searchHandler != null && searchRunnable != null)
                    searchHandler.removeCallbacks(searchRunnable);
                if (suggestHandler != null && suggestRunnable != null)
                    suggestHandler.removeCallbacks(suggestRunnable);
                break;
            default:
                // Any other label is appended as typed, then display, search and suggestions are
                // refreshed.
                searchQuery.append(key);
                syncQueryDisplay();
                scheduleSearch();
                scheduleSuggestions();
                break;
        }
        if (listener != null) {
        }
    }

    public final void updateKeyLabels() {
        // Shows the language the key will switch to next, not the one currently active.
        if (keyLang != null) keyLang.setText(arabicKeyboard ? "EN" : "AR");
        // Without a view only the toggle label is updated; key lookups below need the view.
        if (getView() == null) return;

        int[] letterKeys = {
                R.id.key_a, R.id.key_b, R.id.key_c, R.id.key_d, R.id.key_e,
                R.id.key_f, R.id.key_g, R.id.key_h, R.id.key_i, R.id.key_j,
                R.id.key_k, R.id.key_l, R.id.key_m, R.id.key_n, R.id.key_o,
                R.id.key_p, R.id.key_q, R.id.key_r, R.id.key_s, R.id.key_t,
                R.id.key_u, R.id.key_v, R.id.key_w, R.id.key_x, R.id.key_y,
                R.id.key_z
        };

        // Extra keys: digits in Arabic mode, hidden in English mode
        int[] specialKeys = {
                R.id.key_waw, R.id.key_ya,
                R.id.key_hamza, R.id.key_taa_marbuta,
                R.id.key_alef_hamza_above, R.id.key_alef_hamza_below
        };

        int[] numberKeys = {
                R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
                R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_0
        };

        // Holds one character for each of the 26 letter slots, applied by index in the loop below.
        String ar = "\u0627\u0628\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u0644\u0645\u0646\u0647";
        String[] latinKeys = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
        String[] nums = "1234567890".split("");

        // Set letter slots
        for (int i = 0; i < letterKeys.length; i++) {
            TextView key = getView().findViewById(letterKeys[i]);
            if (key != null) {
                if (arabicKeyboard && i < ar.length()) {
                    String letter = String.valueOf(ar.charAt(i));
                    key.setText(letter);
                    key.setContentDescription("Key " + letter);
                } else {
                    key.setText(latinKeys[i]);
                    key.setContentDescription("Key " + latinKeys[i]);
                }
                key.setVisibility(View.VISIBLE);
            }
        }

        if (arabicKeyboard) {
            // The number keys carry the remaining Arabic letters and the first digits
            TextView wKey = getView().findViewById(R.id.key_1);
            TextView yKey = getView().findViewById(R.id.key_2);
            if (wKey != null) {
                wKey.setText("\u0648");
                wKey.setContentDescription("Key \u0648");
                wKey.setVisibility(View.VISIBLE);
            }
            if (yKey != null) {
                yKey.setText("\u064A");
                yKey.setContentDescription("Key \u064A");
                yKey.setVisibility(View.VISIBLE);
            }

            String[] row1Letters = {"\u0623", "\u0625", "\u0621", "\u0629", "1", "2", "3"};

            int[] row1Ids = {R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
            for (int i = 0; i < row1Ids.length; i++) {
                TextView key = getView().findViewById(row1Ids[i]);
                if (key != null && i < row1Letters.length) {
                    key.setText(row1Letters[i]);
                    key.setContentDescription("Key " + row1Letters[i]);
                    key.setVisibility(View.VISIBLE);
                }
            }

            // key_0 shows "4", so digits 1 to 4 run across key_7, key_8, key_9 and key_0 before
            // the extra keys take 5 to 0.
            TextView numFour = getView().findViewById(R.id.key_0);
            if (numFour != null) {
                numFour.setText("4");
                numFour.setContentDescription("Key 4");
                numFour.setVisibility(View.VISIBLE);
            }

            // The extra keys show the remaining digits
            String[] row2Letters = {"5", "6", "7", "8", "9", "0"};
            for (int i = 0; i < specialKeys.length; i++) {
                TextView key = getView().findViewById(specialKeys[i]);
                if (key != null && i < row2Letters.length) {
                    key.setText(row2Letters[i]);
                    key.setContentDescription("Key " + row2Letters[i]);
                    key.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // English mode
            for (int i = 0; i < numberKeys.length; i++) {
                TextView key = getView().findViewById(numberKeys[i]);
                if (key != null) {
                    key.setText(nums[i]);
                    key.setContentDescription("Key " + nums[i]);
                    key.setVisibility(View.VISIBLE);
                }
            }
            // Hide special keys in English mode
            for (int i = 0; i < specialKeys.length; i++) {
                TextView key = getView().findViewById(specialKeys[i]);
                if (key != null) {
                    key.setVisibility(View.GONE);
                }
            }
        }

        TextView space = getView().findViewById(R.id.key_space);
        if (space != null) {
            // Only the visible text changes; the click listeners keep sending the English tokens.
            space.setText(arabicKeyboard ? "مسافة" : "SPACE");
            space.setContentDescription("Space");
        }

        TextView clear = getView().findViewById(R.id.key_clear);
        if (clear != null) {
            clear.setText(arabicKeyboard ? "مسح" : "CLEAR");
            clear.setContentDescription("Clear all");
        }
    }

    /* ---------- AUTO REPEAT ---------- */

    public final void setupKeyListener(TextView keyView) {
        if (keyView == null) return;
        keyView.setOnKeyListener((v, keyCode, event) -> {
            int c = event.getKeyCode();
            if (c != KeyEvent.KEYCODE_DPAD_CENTER && c != KeyEvent.KEYCODE_ENTER && c != KeyEvent.KEYCODE_BUTTON_A)
                return false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Every down event, repeats included, types the key again
                v.setPressed(true);
                // Auto-repeat down events also reach here, so holding a confirm button types the
                // key repeatedly. Consuming both down and up keeps the framework from clicking a
                // second time on release.
                v.performClick();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                v.setPressed(false);
                return true;
            }
            return false;
        });
    }

    /* ---------- DISPLAY SYNC ---------- */

    public final void syncQueryDisplay() {
        // Only the input that is visible for the current mode is updated.
        if (useAndroidKeyboard) {
            // Sync to EditText when using Android keyboard
            if (searchEditText != null && !searchEditText.getText().toString().equals(searchQuery.toString())) {
                searchEditText.setText(searchQuery.toString());
                searchEditText.setSelection(searchQuery.length()); // Move cursor to end
            }
        } else {
            // Sync to TextView when using simple keyboard
            if (searchDisplayText != null) {
                searchDisplayText.setText(searchQuery.toString());
            }
        }
    }

    public final void updateInputMode() {
        // Layout direction decides whether filter buttons link their left or right neighbour to
        // the input area.
        boolean isRTL = getResources().getConfiguration().getLayoutDirection() == android.util.LayoutDirection.RTL;

        if (useAndroidKeyboard) {
            // Show EditText, hide simple keyboard
            if (keyboardSimpleGrid != null) keyboardSimpleGrid.setVisibility(View.GONE);
            if (searchDisplayText != null) searchDisplayText.setVisibility(View.GONE);
            if (searchEditText != null) {
                searchEditText.setVisibility(View.VISIBLE);
                // Setting the text fires the watcher, which finds it equal to the query and does
                // nothing.
                searchEditText.setText(searchQuery.toString());
                searchEditText.setSelection(searchQuery.length());
                // Request focus and show keyboard once laid out
                searchEditText.post(() -> {
                    searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }

            // Highlight the toggle button
            if (keyboardToggleButton != null) {
                keyboardToggleButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorAccent));
            }

            // Filters lead to the voice button
            if (isRTL) {
                // In system-keyboard mode the keys are hidden, so each filter's sideways link goes
                // to the voice button and UP from the grid goes to the EditText.
                if (filterAll != null) filterAll.setNextFocusRightId(R.id.voice_search_button);
                if (filterMovies != null) filterMovies.setNextFocusRightId(R.id.voice_search_button);
                if (filterSeries != null) filterSeries.setNextFocusRightId(R.id.voice_search_button);
                if (filterLive != null) filterLive.setNextFocusRightId(R.id.voice_search_button);
            } else {
                if (filterAll != null) filterAll.setNextFocusLeftId(R.id.voice_search_button);
                if (filterMovies != null) filterMovies.setNextFocusLeftId(R.id.voice_search_button);
                if (filterSeries != null) filterSeries.setNextFocusLeftId(R.id.voice_search_button);
                if (filterLive != null) filterLive.setNextFocusLeftId(R.id.voice_search_button);
            }
            if (mixedResultsRecycler != null) {
                mixedResultsRecycler.setNextFocusUpId(R.id.search_edit_text);
            }

        } else {

            // Hide EditText, show simple keyboard
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && searchEditText != null) {
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
            if (keyboardSimpleGrid != null) keyboardSimpleGrid.setVisibility(View.VISIBLE);
            if (searchEditText != null) searchEditText.setVisibility(View.GONE);
            if (searchDisplayText != null) {
                searchDisplayText.setVisibility(View.VISIBLE);
                searchDisplayText.setText(searchQuery.toString());
            }

            // Update toggle button color
            if (keyboardToggleButton != null) {
                keyboardToggleButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
            }

            // Restore navigation to keyboard
            if (isRTL) {
                // In grid mode each filter links sideways to its own key in the grid, and UP from
                // the results grid goes to key_a.
                if (filterAll != null) filterAll.setNextFocusRightId(R.id.key_g);
                if (filterMovies != null) filterMovies.setNextFocusRightId(R.id.key_n);
                if (filterSeries != null) filterSeries.setNextFocusRightId(R.id.key_u);
                if (filterLive != null) filterLive.setNextFocusRightId(R.id.key_2);
            } else {
                if (filterAll != null) filterAll.setNextFocusLeftId(R.id.key_g);
                if (filterMovies != null) filterMovies.setNextFocusLeftId(R.id.key_n);
                if (filterSeries != null) filterSeries.setNextFocusLeftId(R.id.key_u);
                if (filterLive != null) filterLive.setNextFocusLeftId(R.id.key_2);
            }
            if (mixedResultsRecycler != null) {
                mixedResultsRecycler.setNextFocusUpId(R.id.key_a);
            }
        }
    }

    /* ---------- SEARCH ---------- */

    public final void scheduleSearch() {
        // A 500 ms debounce: typing "a", "b" and "c" 200 ms apart cancels the first two tasks and
        // runs one search for "abc" 500 ms after the last key.
        if (searchRunnable != null) searchHandler.removeCallbacks(searchRunnable);
        searchRunnable = () -> performSearch();
        searchHandler.postDelayed(searchRunnable, 500);
    }

    public final void performSearch() {
        String query = searchQuery.toString().trim();

        // A blank or spaces-only query trims to empty; it cancels any running request and clears
        // the results.
        if (query.length() < 1) {
            cancelSearch();
            if (query.isEmpty()) {
                clearResults();
            } else if (noResultsText != null) {
                hideMessages();
                noResultsText.setVisibility(View.VISIBLE);
                noResultsText.setText("Enter at least 1 characters to search");
            }
            return;
        }

        // The previous request is dropped so only the newest query can fill the grid.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            disposables.remove(searchDisposable);
        }

        setLoading(true);

        AuthRepository repository = searchRepository;
        // The token is fetched on every search. A missing or empty token becomes an error Single,
        // which reaches showError as "User not authenticated".
        String token = AppRepository.getInstance(repository.context).getAuthToken();
        Single<ArrayList<SearchResult>> single;
        if (token != null && !token.isEmpty()) {
            String authHeader = "Bearer ".concat(token);
            authHeader.substring(0, Math.min(20, authHeader.length()));
            // Sends the query with a "Bearer" header; the logger hooks run on subscribe and on
            // error, and the mapper turns the response into the list. The raw cast relies on that
            // mapper producing ArrayList of SearchResult.
            single = (Single) repository.apiCodeAuth.searchUnified(query, authHeader)
                    .doOnSubscribe(new ResponseLogger(repository, 0))
                    .map(new SearchResultsMapper(repository, 0))
                    .doOnError(new HttpErrorLogger(repository, 0));
        } else {
            single = Single.error(new Exception("User not authenticated"));
        }

        // After 10 seconds without a response the Single fails with a TimeoutException. The
        // network call runs on the io scheduler and results come back on the main thread.
        searchDisposable = single
                .timeout(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        results -> {
                            setLoading(false);
                            // The mapped list replaces mixedResults as a whole; an empty list
                            // shows "No results found", otherwise the current filter is applied.
                            mixedResults = results;
                            if (mixedResults.isEmpty()) {
                                clearResults();
                                if (noResultsText != null) {
                                    noResultsText.setText("No results found");
                                    noResultsText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                loadFilteredResults();
                            }
                        },
                        throwable -> {
                            setLoading(false);
                            // Exceptions with no message, such as the timeout, fall back to
                            // "Search failed".
                            showError(throwable.getMessage() != null ? throwable.getMessage() : "Search failed");
                        }
                );
        disposables.add(searchDisposable);
    }

    /**
     * With no results held, a filter click only changes the highlight. currentFilter and the list
     * are copied first so the background pass is not affected by a new search replacing
     * mixedResults meanwhile.
     */
    public final void loadFilteredResults() {
        if (mixedResults.isEmpty()) return;
        String filterCopy = currentFilter;
        ArrayList<SearchResult> resultsCopy = new ArrayList<>(mixedResults);

        Disposable filterDisposable = Single.fromCallable(() -> FilterHelper.filterResults(
                        resultsCopy,
                        filterCopy
                )).subscribeOn(Schedulers.computation()) // Background thread
                .observeOn(AndroidSchedulers.mainThread()) // UI thread
                .subscribe(
                        filtered -> {
                            // Ignore results for a filter that is no longer selected
                            if (!filterCopy.equals(currentFilter)) return;
                            if (filtered.isEmpty()) {
                                // Hide all results and the header when the filter returns nothing
                                if (mixedResultsRecycler != null)
                                    mixedResultsRecycler.setVisibility(View.GONE);
                                if (resultsHeader != null)
                                    resultsHeader.setVisibility(View.GONE);
                                if (noResultsText != null) {
                                    hideMessages(); // ensure other messages are hidden
                                    noResultsText.setText("No results found");
                                    noResultsText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                hideMessages();
                                if (mixedResultsRecycler != null)
                                    mixedResultsRecycler.setVisibility(View.VISIBLE);
                                if (resultsHeader != null)
                                    resultsHeader.setVisibility(View.VISIBLE);
                                if (resultsAdapter != null) resultsAdapter.setResults(filtered);
                                // Update header
                                if (resultsHeader != null) {
                                    // The header shows the filtered count, for example seven
                                    // movies out of twelve results gives "RESULTS (7)".
                                    resultsHeader.setText(String.format(Locale.getDefault(), "RESULTS (%d)", filtered.size()));
                                }
                            }
                        },
                        throwable -> {
                        }
                );
        // Filter subscriptions stay in the composite until onDestroyView; each filter click adds
        // one more.
        disposables.add(filterDisposable);
    }
    /* ---------- FILTER BUTTONS ---------- */

    public final void updateFilterButtons(String selectedFilter) {
        // Reset all buttons to normal state
        filterAll.setBackgroundResource(R.drawable.filter_button_normal);
        filterAll.setTextColor(getResources().getColor(R.color.settings_gray_light));

        filterMovies.setBackgroundResource(R.drawable.filter_button_normal);
        filterMovies.setTextColor(getResources().getColor(R.color.settings_gray_light));

        filterSeries.setBackgroundResource(R.drawable.filter_button_normal);
        filterSeries.setTextColor(getResources().getColor(R.color.settings_gray_light));

        filterLive.setBackgroundResource(R.drawable.filter_button_normal);
        filterLive.setTextColor(getResources().getColor(R.color.settings_gray_light));

        switch (selectedFilter) {
            case "all":
                filterAll.setBackgroundResource(R.drawable.filter_button_selected);
                filterAll.setTextColor(getResources().getColor(R.color.white));
                break;
            case "movies":
                filterMovies.setBackgroundResource(R.drawable.filter_button_selected);
                filterMovies.setTextColor(getResources().getColor(R.color.white));
                break;
            case "series":
                filterSeries.setBackgroundResource(R.drawable.filter_button_selected);
                filterSeries.setTextColor(getResources().getColor(R.color.white));
                break;
            case "live":
                filterLive.setBackgroundResource(R.drawable.filter_button_selected);
                filterLive.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    public final void setupFilterButton(TextView button) {
        if (button == null) return;

        // Scales the focused filter button to 1.1 so D-pad focus is visible.
        button.setOnFocusChangeListener((v, hasFocus) ->
                v.animate().scaleX(hasFocus ? 1.1f : 1f).scaleY(hasFocus ? 1.1f : 1f).start());

        // Handle arrow keys navigation
        button.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // RIGHT on the last filter and LEFT on the first are consumed so focus
                        // stays in the filter row; for the other buttons false is returned and the
                        // framework moves focus, honouring the next-focus ids set by
                        // updateInputMode.
                        return v == filterLive;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return v == filterAll;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // DOWN jumps to the first laid-out child of the grid when it is visible
                        // and populated; otherwise false leaves the framework to choose.
                        if (mixedResultsRecycler != null && mixedResultsRecycler.getVisibility() == View.VISIBLE
                                && mixedResultsRecycler.getChildCount() > 0) {
                            return mixedResultsRecycler.getChildAt(0).requestFocus();
                        }
                        return false;
                }
            }
            return false;
        });
    }

    /* ---------- STATE ---------- */

    /**
     * Disposes a search still running and hides its spinner, so its answer cannot fill results
     * that were just cleared.
     */
    private void cancelSearch() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            disposables.remove(searchDisposable);
            setLoading(false);
        }
    }

    public final void setLoading(boolean loading) {
        // Showing the spinner also hides error and no-results messages; hiding it leaves any
        // message as it is, so callers show messages after calling setLoading(false).
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) hideMessages();
    }

    public final void hideMessages() {
        if (errorText != null) errorText.setVisibility(View.GONE);
        if (noResultsText != null) noResultsText.setVisibility(View.GONE);
    }

    /**
     * Other messages are hidden first so the error never appears together with the no-results
     * text.
     */
    public final void showError(String message) {
        hideMessages();
        if (errorText != null) {
            errorText.setText(message);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    public final void clearResults() {
        // The adapter is emptied and mixedResults cleared, so later suggestion passes and filter
        // clicks find nothing until a new search returns.
        if (resultsAdapter != null) resultsAdapter.setResults(new ArrayList<>());
        mixedResults.clear();

        if (resultsHeader != null) resultsHeader.setVisibility(View.GONE);
        if (mixedResultsRecycler != null) mixedResultsRecycler.setVisibility(View.GONE);

        // Any visible error or no-results message is hidden too, leaving the area blank.
        hideMessages();
    }

    /**
     * Spreads a fixed spacing so every gap between columns and both outer edges are equal. With
     * spacing 10 and five columns, column 0 gets left 10 and right 2, column 1 left 8 and right 4,
     * column 4 left 2 and right 10; adjacent pairs such as 2 plus 8 each sum to 10.
     */
    public static final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spanCount;
        public final int spacing;
        public final boolean reverseOrder;

        public GridSpacingDecoration(int spacing) {
            // Must equal the GridLayoutManager span count; a mismatch would misplace offsets in
            // every row.
            this.spanCount = 5; // As defined in GridLayoutManager
            this.spacing = spacing;
            // The only constructor sets this to true, so getItemOffsets always takes its first
            // branch when built this way.
            this.reverseOrder = true;
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view being removed can report position -1, and Java's remainder keeps the sign,
            // giving column -1 in that case.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (reverseOrder) {
                // Integer division is used, so offsets are truncated; spacings not divisible by 5
                // can leave gaps a pixel off.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing; every item gets bottom spacing, so rows are
                // separated by one spacing each.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Mirror layout: edges get no outer spacing, and top spacing is added to every row
                // after the first.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)

                if (position >= spanCount) { // top edge
                    outRect.top = spacing;
                }
            }
        }
    }
}
