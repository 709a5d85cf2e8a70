/*
 * Leanback vertical grid that shows favourite movies and series together. onItemsLoaded records
 * the latest item list and calls loadData. loadData fetches both favourite lists from
 * AppRepository, merges and sorts them, and hands the result to ResponseHandler type 3 or
 * MultiActionConsumer type 2. showVideos fills the adapter and switches the empty-state text on or
 * off. The disposables container is cleared in onDestroyView and rebuilt in onItemsLoaded when it
 * is missing or disposed. onResume lays the grid out again and restores a remembered selection.
 */
package app.handlers;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import app.browse.VideoCardPresenter;
import app.layout.DeviceLayoutHelper;
import app.ui.ThemeHelper;
import com.melverio.R;
import com.melverio.model.Video;

import com.google.android.exoplayer2.ext.opus.ItemClickCallbackAdapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites grid. Items delivered before the view exists are parked in pendingItems with
 * needsDataRefresh set, then loaded once onViewCreated has run.
 */
public class ContentGridFragment extends VerticalGridSupportFragment {
    public static final int DEFAULT_SPAN;
    public ArrayObjectAdapter adapter;
    public CompositeDisposable disposables;
    /**
     * When this is null, loadData shows items directly and fetches nothing.
     */
    public AppRepository repository;
    public View loadingSpinner;
    public TextView emptyText;
    /**
     * The last list given to onItemsLoaded; loadData displays it directly only when there is no
     * repository.
     */
    public ArrayList items;
    public ArrayList pendingItems;
    public boolean viewCreated = false;
    public boolean needsDataRefresh = false;
    /**
     * -1 means there is nothing to restore; onResume applies it only when it is in range.
     */
    public int pendingSelectedPosition = -1;

    static {
        DEFAULT_SPAN = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        disposables = new CompositeDisposable();
        repository = AppRepository.getInstance(getContext());
        items = new ArrayList<>();
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        // Column count comes from DeviceLayoutHelper when getActivity() is non-null, otherwise 6.
        gridPresenter.setNumberOfColumns(getActivity() != null ? DeviceLayoutHelper.getColumnCount(getActivity()) : 6);
        setGridPresenter(gridPresenter);
        boolean compact = DeviceLayoutHelper.isTablet(getActivity());
        VideoCardPresenter cardPresenter = new VideoCardPresenter(compact);
        adapter = new ArrayObjectAdapter(cardPresenter);
        // Item clicks go to ItemClickCallbackAdapter with type 3 and this fragment.
        setOnItemViewClickedListener(new ItemClickCallbackAdapter(this, 3));
        // Attach the adapter and bind it to an existing grid
        setAdapter(adapter);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so items that arrive after the view is gone are parked again instead of being
        // loaded; clear keeps the container usable for later adds.
        viewCreated = false;
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.size();
        }
        // All of the following runs only when the adapter already holds cards.
        if (adapter != null && adapter.size() > 0) {
            if (loadingSpinner != null) {
                loadingSpinner.setVisibility(View.GONE);
            }
            View root = getView();
            if (root != null) {
                // Posted so the grid is found and laid out after the current message on the UI
                // thread.
                root.post(() -> {
                    View grid = findVerticalGrid(root);
                    if (grid != null) {
                        grid.requestLayout();
                    }
                });
            }
            // Restore a remembered selection if it is still in range
            int position = pendingSelectedPosition;
            // The value is copied to a local so the posted lambda uses it as it is now; e.g. 3
            // with 10 items is restored and reset, while 12 with 10 items stays for a later
            // resume.
            if (position >= 0 && position < adapter.size()) {
                View root2 = getView();
                if (root2 != null) {
                    root2.post(() -> setSelectedPosition(position));
                }
                pendingSelectedPosition = -1;
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Hidden on stop so the spinner is not left showing when the user comes back.
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    // Add empty state UI
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the pending check, so later onItemsLoaded calls load straight away.
        viewCreated = true;
        emptyText = new TextView(getActivity());
        emptyText.setId(R.id.content_empty_state_text);
        emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyText.setGravity(17);
        emptyText.setPadding(40, 40, 40, 40);
        emptyText.setVisibility(View.GONE);
        emptyText.setText(getString(R.string.empty_favorites));
        // Phones get the larger 22sp text and tablets 18sp.
        if (!DeviceLayoutHelper.isTablet(getActivity())) {
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        } else {
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }
        if (getActivity() != null) {
            int iG = ThemeHelper.getTextColor(getActivity());
            emptyText.setTextColor(iG);
        }
        // Added last and brought to the front so it covers the grid when shown.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(emptyText);
            emptyText.bringToFront();
        }

        if (getActivity() != null) {
            // The spinner belongs to the activity's layout, not this fragment's view, so it is
            // found through getActivity and may be null.
            loadingSpinner = getActivity().findViewById(R.id.content_loading_spinner);
        }

        // Relayout the grid once it is attached, so the cards take their final size
        view.post(() -> {
            View grid = findVerticalGrid(view);
            if (grid != null) {
                grid.requestLayout();
            }
        });

        // Items delivered before the view existed are loaded now
        if (needsDataRefresh) {
            // If needsDataRefresh is set while pendingItems is null, the flag stays set and
            // nothing loads.
            List queued = this.pendingItems;
            if (queued != null) {
                queued.size();
                items = new ArrayList<>(this.pendingItems);
                this.pendingItems = null;
                this.needsDataRefresh = false;
                loadData();
            }
        }
    }

    public final void showVideos(List<Video> videos) {
        // The adapter is rebuilt from scratch, so an empty list leaves no cards and the empty text
        // is shown.
        adapter.clear();
        for (Video v : videos) {
            adapter.add(v);
        }

        adapter.size();
        if (emptyText != null) {
            boolean isEmpty = adapter == null || adapter.size() == 0;
            if (isEmpty) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.bringToFront();
                emptyText.invalidate();
            } else {
                emptyText.setVisibility(View.GONE);
                adapter.size();
            }
        }
    }

    /**
     * Depth-first search in child order that returns the first VerticalGridView found, or null.
     */
    public final View findVerticalGrid(View view) {
        if (view instanceof VerticalGridView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View result = findVerticalGrid(viewGroup.getChildAt(i));
                if (result != null) return result;
            }
        }
        return null;
    }

    public final void loadData() {
        if (repository == null) {
            showVideos(new ArrayList<>(items));
            return;
        }

        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        // Each source recovers from its own error through onErrorReturn, so one failing list does
        // not fail the zip.
        Single movieSingle = repository.getMovieFavorites(1, 1000).map(new FavoritesListMapper(1)).onErrorReturn(new FavoritesListMapper(0));

        Single seriesSingle = repository.getSeriesFavorites(1, 1000).map(new FavoritesToListFunction()).onErrorReturn(new ErrorToEmptyListFunction());

        // zip emits only after both sources do; work runs on io, the result on the main thread.
        // Movies and series are shown together, the most recently updated first.
        disposables.add(Single.zip(movieSingle, seriesSingle, (movies, series) -> {
                    ArrayList combined = new ArrayList((List) movies);
                    combined.addAll((List) series);
                    combined.sort(new UpdatedAtComparator(this));
                    return combined;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseHandler(this, 3), new MultiActionConsumer(this, 2)));
    }

    public final void onItemsLoaded(ArrayList newItems) {
        newItems.size();
        // Before onViewCreated a copy is parked and onViewCreated loads it later.
        if (!viewCreated) {
            pendingItems = new ArrayList<>(newItems);
            needsDataRefresh = true;
            return;
        }
        items = new ArrayList<>(newItems);
        items.size();
        // Recreated when null or disposed so loadData has a container to add to.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        loadData();
    }
}
