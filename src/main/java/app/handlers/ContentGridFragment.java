package app.handlers;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import app.browse.VideoCardPresenter;
import app.device.DeviceUtils;
import app.grid.GridPresenter;
import app.layout.DeviceLayoutHelper;
import app.ui.ThemeHelper;
import com.melverio.R;
import com.melverio.model.Video;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites grid. Items delivered before the view exists are parked in pendingItems with
 * needsDataRefresh set, then loaded once T has run.
 */
public class ContentGridFragment extends androidx.leanback.app.f_2 {
    public static final int INITIAL_STATE;
    public androidx.leanback.widget.a_2 adapter;
    public CompositeDisposable disposables;
    public AppRepository repository;
    public View loadingSpinner;
    public TextView emptyText;
    public ArrayList items;
    public ArrayList pendingItems;
    public boolean viewCreated = false;
    public boolean needsDataRefresh = false;
    public int pendingSelectedPosition = -1;

    static {
        INITIAL_STATE = 0;
    }

    @Override
    public final void H(Bundle bundle) {
        super.H(bundle);
        disposables = new CompositeDisposable();
        repository = AppRepository.getInstance(s());
        items = new ArrayList<>();
        GridPresenter gridPresenter = new GridPresenter();
        // Column count comes from DeviceLayoutHelper when q() is non-null, otherwise 6.
        gridPresenter.setColumnCount(q() != null ? DeviceLayoutHelper.getColumnCount(q()) : 6);
        n0(gridPresenter);
        if (q() != null) {
            DeviceLayoutHelper.getColumnCount(q());
        }
        DeviceLayoutHelper.prepareLayout(q());
        q();
        boolean compact = DeviceUtils.isCompactScreen(q());
        VideoCardPresenter cardPresenter = new VideoCardPresenter(compact);
        adapter = new androidx.leanback.widget.a_2(cardPresenter);
        o0(new com.google.android.exoplayer2.ext.opus.a_2(this, 3));
        // Attach the adapter and bind it to an existing grid
        androidx.leanback.widget.a_2 gridAdapter = (androidx.leanback.widget.a_2) (r0 = adapter);
        androidx.leanback.widget.v0_2.b_2 gridViewHolder = this.t0;
        if (gridViewHolder != null) {
            s0.c(gridViewHolder, gridAdapter);
            // -1 means no remembered selection to restore.
            int selectedPosition = w0;
            if (selectedPosition != -1) {
                this.t0.c.setSelectedPosition(selectedPosition);
            }
        }
    }

    @Override
    public final void K() {
        super.K();
        // With viewCreated false, later onItemsLoaded calls are parked; clear disposes running
        // loads but leaves the container usable.
        viewCreated = false;
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public final void P() {
        super.P();
        if (adapter != null) {
            adapter.b();
        }
        // The spinner is hidden only when the grid already holds items.
        if (adapter != null && adapter.b() > 0) {
            if (loadingSpinner != null) {
                loadingSpinner.setVisibility(View.GONE);
            }
            View root = F;
            if (root != null) {
                root.post(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.c_2(this, 2));
            }
            // Restore a remembered selection if it is still in range
            int position = pendingSelectedPosition;
            // A used position is reset to -1 so it is restored once; an out-of-range value is
            // kept.
            if (position >= 0 && position < adapter.b()) {
                View root2 = F;
                if (root2 != null) {
                    root2.post(new androidx.emoji2.text.k_2(this, 4));
                }
                pendingSelectedPosition = -1;
            }
        }
    }

    @Override
    public final void S() {
        D = true;
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    // Add empty state UI
    @Override
    public final void T(View view, Bundle savedInstanceState) {
        super.T(view, savedInstanceState);
        viewCreated = true;
        emptyText = new TextView(q());
        emptyText.setId(R.id.content_empty_state_text);
        emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Gravity 17 is centre; larger text on non-compact screens, 22sp against 18sp.
        emptyText.setGravity(17);
        emptyText.setPadding(40, 40, 40, 40);
        emptyText.setVisibility(View.GONE);
        emptyText.setText(C(R.string.empty_favorites));
        if (!DeviceUtils.isCompactScreen(q())) {
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        } else {
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }
        if (q() != null) {
            int iG = ThemeHelper.getTextColor(q());
            emptyText.setTextColor(iG);
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(emptyText);
            emptyText.bringToFront();
        }

        if (q() != null) {
            loadingSpinner = q().findViewById(R.id.content_loading_spinner);
        }

        view.post(new com.google.android.exoplayer2.audio.i_2(this, 5, view));

        // Items delivered before the view existed are loaded now
        if (needsDataRefresh) {
            List queued = this.pendingItems;
            if (queued != null) {
                queued.size();
                items = new ArrayList<>(this.pendingItems);
                this.pendingItems = null;
                // The queue is cleared before loadData so the parked items are consumed only once.
                this.needsDataRefresh = false;
                loadData();
            }
        }
    }

    /**
     * Replaces all grid contents with videos; an empty list shows the empty-state text when it
     * exists.
     */
    public final void showVideos(List<Video> videos) {
        adapter.d();
        for (Video v : videos) {
            adapter.c(v);
        }

        adapter.b();
        if (emptyText != null) {
            boolean isEmpty = adapter == null || adapter.b() == 0;
            if (isEmpty) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.bringToFront();
                com.google.ads.interactivemedia.v3.internal.d0_2.v(emptyText);
            } else {
                emptyText.setVisibility(View.GONE);
                adapter.b();
            }
        }
    }

    /**
     * Depth-first search for the first VerticalGridView in the subtree, or null if none.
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

    /**
     * Without a repository the current items are shown directly. Otherwise page 1 of up to 1000
     * movie and 1000 series favourites is fetched; each side's onErrorReturn turns a failure into
     * a fallback value so the zip still emits.
     */
    public final void loadData() {
        if (repository == null) {
            showVideos(new ArrayList<>(items));
            return;
        }

        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        Single movieSingle = repository.getMovieFavorites(1, 1000).map(new ResponseMapper(0)).onErrorReturn(new ErrorFallback(0));

        Single seriesSingle = repository.getSeriesFavorites(1, 1000).map(new SeriesResponseMapper()).onErrorReturn(new SeriesErrorFallback());

        // zip emits only after both sources do; work runs on io, the result on the main thread.
        disposables.add(Single.zip(movieSingle, seriesSingle, new com.google.android.exoplayer2.ext.flac.b_2(this, 5))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseHandler(this, 3), new FailureConsumer(this, 2)));
    }

    /**
     * A disposed container rejects new subscriptions, so it is replaced before loadData adds one.
     */
    public final void onItemsLoaded(ArrayList newItems) {
        newItems.size();
        if (!viewCreated) {
            pendingItems = new ArrayList<>(newItems);
            needsDataRefresh = true;
            return;
        }
        items = new ArrayList<>(newItems);
        items.size();
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        loadData();
    }
}
