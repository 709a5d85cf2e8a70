/*
 * Shows the live-category grid under a horizontal favorites row and routes D-pad focus between
 * them and the All and Favorites buttons. onViewCreated looks up views, builds both lists and
 * wires listeners; the grid uses a leanback ArrayObjectAdapter behind an ItemBridgeAdapter.
 * Favorites load from AppRepository on an IO thread and arrive on the main thread in
 * FavoritesResultConsumer, which refills favoriteChannels and calls updateFavoritesVisibility,
 * while FocusTracker flips showFavorites as focus enters or leaves the grid's first row.
 * Categories passed to setCategories before the view exists wait in pendingCategories until the
 * end of onViewCreated, and onDestroyView removes the focus listener and disposes both
 * subscriptions.
 */
package app.channel.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.AppRepository;
import app.handlers.ErrorHandlerConsumer;
import app.handlers.KeyNavListener;
import app.handlers.MultiActionConsumer;

import com.melverio.MainActivity;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CategoryListFragment extends Fragment implements FavoriteChannelAdapter.FavoriteSelectionCallback, ReorderState.Callback {
    public static final int defaultIndex = 0;
    /**
     * Holds the LiveCategory items shown in the grid; stays null until onViewCreated finds
     * recyclerCategory, and setCategories defers its work while it is null.
     */
    public androidx.leanback.widget.ArrayObjectAdapter categoryAdapter;
    public Button btnAll;
    public Button btnFav;
    public RecyclerView recyclerCategory;
    public TextView tvFavoritesTitle;
    public RecyclerView recyclerFavorites;
    public TextView tvFavoritesEmpty;
    public View dividerFavorites;
    public Button btnSort;
    public FavoriteChannelAdapter favoriteAdapter;
    /**
     * Subscription of the latest loadFavorites call; each new call disposes the previous one, so
     * only the newest result reaches the fragment.
     */
    public Disposable loadDisposable;
    /**
     * Subscription started by the favorites button; a new click disposes the previous one.
     */
    public Disposable openFavoritesDisposable;
    public FocusTracker focusTracker;
    /**
     * Categories handed to setCategories before the grid was ready; set back to null once they are
     * applied.
     */
    public ArrayList<LiveCategory> pendingCategories;
    /**
     * Mirrors what was last pushed into categoryAdapter: the caller's categories, preceded by a
     * synthetic All entry with id -1 when the layout has no All button.
     */
    public final ArrayList<LiveCategory> categoryItems = new ArrayList<>();
    /**
     * This must equal the grid's column count set in onViewCreated, because FocusTracker uses it to detect the
     * first row.
     */
    public int columnCount = 3;
    /**
     * Shared by reference with favoriteAdapter and ReorderState, so it is refilled in place and
     * never replaced by a new list.
     */
    public final ArrayList<Channel> favoriteChannels = new ArrayList<>();
    /**
     * Starts true; FocusTracker sets it to whether the focused grid cell lies in the first row.
     */
    public boolean showFavorites = true;
    /**
     * Set on the first successful load; until then the favorites section shows the empty text
     * rather than the list.
     */
    public boolean favoritesLoaded = false;
    public final HashSet favoriteIds = new HashSet<>();

    @Override
    public final void onDestroyView() {
        // The focus listener was added to this same root in onViewCreated, so it is removed while
        // getView() still returns that root; a failure during removal is ignored, and focusTracker
        // stays set if there is no root.
        if (this.focusTracker != null) {
            View root = this.getView();
            if (root != null) {
                try {
                    root.getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusTracker);
                } catch (Exception e) {
                }

                this.focusTracker = null;
            }
        }

        super.onDestroyView();
        // Disposing stops favorites results from reaching adapters and views that are being torn
        // down.
        Disposable disposable = this.loadDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.loadDisposable.dispose();
        }
        if (this.openFavoritesDisposable != null) {
            this.openFavoritesDisposable.dispose();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads favorites on every resume; on first display this follows the load started in
        // onViewCreated, which loadFavorites disposes so only one result is applied.
        this.loadFavorites();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        AppRepository.getInstance(this.getContext());
        this.recyclerCategory = view.findViewById(R.id.recycler_category);
        this.btnAll = view.findViewById(R.id.btn_All);
        this.btnFav = view.findViewById(R.id.btn_fav);
        this.tvFavoritesTitle = view.findViewById(R.id.tv_favorites_title);
        this.recyclerFavorites = view.findViewById(R.id.recycler_favorites);
        this.tvFavoritesEmpty = view.findViewById(R.id.tv_favorites_empty);
        this.dividerFavorites = view.findViewById(R.id.divider_favorites);
        this.btnSort = view.findViewById(R.id.btn_sort);
        if (this.btnSort != null) {
            // Each click builds a new ReorderState over the live favoriteChannels list, with this
            // fragment as its Callback.
            this.btnSort.setOnClickListener(v -> new ReorderState(this.getContext(), this.favoriteChannels, this).show());
        }

        boolean leanback = false;
        if (this.recyclerFavorites != null) {
            LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), 0, false); // HORIZONTAL
            this.recyclerFavorites.setLayoutManager(manager);
            Context context = this.getContext();
            ArrayList<Channel> channels = this.favoriteChannels;
            // The adapter reads favoriteChannels directly; FavoritesResultConsumer changes that
            // list in place and then notifies the adapter.
            FavoriteChannelAdapter adapter = new FavoriteChannelAdapter(context, channels, this);
            this.favoriteAdapter = adapter;
            this.recyclerFavorites.setAdapter(adapter);
            RecyclerView favorites = this.recyclerFavorites;
            // Attaching points D-pad down from each favorite item to the All button, or to the grid
            // when there is none. Detaching clears the key listener so reused views do not keep it.
            favorites.addOnChildAttachStateChangeListener(new CategoryItemCallback(this));
        }

        View button;
        if ((button = this.btnAll) != null) {
            button.setOnClickListener(v -> this.openAllChannels());
        }

        if ((button = this.btnFav) != null) {
            button.setOnClickListener(v -> {
                // A repeated click drops the earlier request so only the latest result is handled;
                // success goes to MultiActionConsumer, failure to FavoritesResultConsumer mode 1,
                // which shows a toast.
                if (this.openFavoritesDisposable != null) {
                    this.openFavoritesDisposable.dispose();
                }
                this.openFavoritesDisposable = AppRepository.getInstance(this.getContext()).getLiveFavorites().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiActionConsumer(this, 4), new FavoritesResultConsumer(this, 1));
            });
        }

        // Key listeners are set only when both buttons exist: on All, DpadKeyListener action 0
        // sends the end-side D-pad key to Fav; Fav gets KeyNavListener action 1.
        if ((button = this.btnAll) != null && this.btnFav != null) {
            button.setOnKeyListener(new DpadKeyListener(this, 0));
            View favButton = this.btnFav;
            if (favButton != null) {
                favButton.setOnKeyListener(new KeyNavListener(this, 1));
            }
        }

        this.columnCount = 3;
        RecyclerView grid = this.recyclerCategory;
        // VerticalGridView lays out its own children, so its column count is set directly; a plain
        // RecyclerView gets a three-column GridLayoutManager instead.
        if (grid instanceof VerticalGridView) {
            ((VerticalGridView)grid).setNumColumns(3);
        } else if (grid != null) {
            grid.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        }

        if (this.recyclerCategory != null) {
            // With no item animator, clearing and refilling the adapter in setCategories redraws
            // without change animations.
            this.recyclerCategory.setItemAnimator(null);
            // Converts 16 dp to pixels, rounding to nearest: at density 2.0, 16 × 2 + 0.5 = 32.5,
            // truncated to 32 px. Only top and bottom padding change; start and end are kept.
            int padding = (int)(this.getResources().getDisplayMetrics().density * 16.0F + 0.5F);
            int paddingStart = this.recyclerCategory.getPaddingStart();
            int paddingEnd = this.recyclerCategory.getPaddingEnd();
            this.recyclerCategory.setPaddingRelative(paddingStart, padding, paddingEnd, padding);
            this.focusTracker = new FocusTracker(this);
            // Registered on the fragment root so focus changes anywhere in it reach FocusTracker.
            // onDestroyView removes it.
            view.getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusTracker);
        }

        if (this.recyclerCategory != null) {
            try {
                // The presenter is told whether the device reports the leanback (TV) feature; if
                // the check throws, TV is assumed.
                if (this.getContext() != null && this.getContext().getPackageManager().hasSystemFeature("android.software.leanback")) {
                    leanback = true;
                }
            } catch (Exception e) {
                leanback = true;
            }

            // Masking with 15, the screen-size mask, keeps only the size class such as small,
            // normal, large or xlarge, which the presenter receives.
            int screenSize = this.getResources().getConfiguration().screenLayout & 15;
            LiveCategoryPresenter presenter = new LiveCategoryPresenter(screenSize, leanback);
            androidx.leanback.widget.ArrayObjectAdapter objectAdapter = new androidx.leanback.widget.ArrayObjectAdapter(presenter);
            this.categoryAdapter = objectAdapter;
            androidx.leanback.widget.ItemBridgeAdapter bridgeAdapter = new androidx.leanback.widget.ItemBridgeAdapter(objectAdapter);
            bridgeAdapter.setAdapterListener(new CategoryRowHolder(this));
            this.recyclerCategory.setAdapter(bridgeAdapter);
        }

        // Early categories are applied last, once categoryAdapter exists, so setCategories now
        // takes its apply branch.
        this.loadFavorites();
        if (this.pendingCategories != null) {
            this.setCategories(this.pendingCategories);
        }

    }

    /**
     * Three outcomes: when focus is below the first row the whole section is hidden; otherwise
     * title and divider show, plus either the list and sort button when loaded favorites exist, or
     * only the empty text when nothing has loaded yet or the list is empty.
     */
    public final void updateFavoritesVisibility() {
        if (!this.showFavorites) {
            View target = this.tvFavoritesTitle;
            if (target != null) {
                target.setVisibility(View.GONE);
            }

            target = this.recyclerFavorites;
            if (target != null) {
                target.setVisibility(View.GONE);
            }

            target = this.tvFavoritesEmpty;
            if (target != null) {
                target.setVisibility(View.GONE);
            }

            target = this.btnSort;
            if (target != null) {
                target.setVisibility(View.GONE);
            }

            target = this.dividerFavorites;
            if (target != null) {
                target.setVisibility(View.GONE);
            }

        } else {
            View target = this.tvFavoritesTitle;
            if (target != null) {
                target.setVisibility(View.VISIBLE);
            }

            target = this.dividerFavorites;
            if (target != null) {
                target.setVisibility(View.VISIBLE);
            }

            boolean hasFavorites;
            if (this.favoritesLoaded && !this.favoriteChannels.isEmpty()) {
                hasFavorites = true;
            } else {
                hasFavorites = false;
            }

            if (hasFavorites) {
                target = this.recyclerFavorites;
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }

                target = this.tvFavoritesEmpty;
                if (target != null) {
                    target.setVisibility(View.GONE);
                }

                target = this.btnSort;
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }
            } else {
                target = this.recyclerFavorites;
                if (target != null) {
                    target.setVisibility(View.GONE);
                }

                target = this.tvFavoritesEmpty;
                if (target != null) {
                    target.setVisibility(View.VISIBLE);
                }

                target = this.btnSort;
                if (target != null) {
                    target.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Starts ChannelPlayerActivityNew in load-all mode; the category_id extra carries the
     * localized All label, not a numeric id.
     */
    public final void openAllChannels() {
        Intent intent = new Intent(this.getContext(), ChannelPlayerActivityNew.class);
        intent.putExtra("category_id", this.getString(R.string.channel_category_all));
        // The category list is attached only when the host is MainActivity and its list is set;
        // the cast needs that list to be Serializable at runtime.
        if (this.getActivity() instanceof MainActivity) {
            List<LiveCategory> categories = ((MainActivity)this.getActivity()).liveCategories;
            if (categories != null) {
                intent.putExtra("live_categories", (Serializable)categories);
            }
        }

        intent.putExtra("LOAD_ALL_CHANNELS", true);
        this.startActivity(intent);
    }

    /**
     * Queries the repository on an IO thread and delivers on the main thread to
     * FavoritesResultConsumer mode 0, which refills favoriteChannels; errors go to
     * ErrorHandlerConsumer.
     */
    public final void loadFavorites() {
        if (this.loadDisposable != null) {
            this.loadDisposable.dispose();
        }
        this.loadDisposable = AppRepository.getInstance(this.getContext()).getLiveFavorites().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesResultConsumer(this, 0), new ErrorHandlerConsumer(this, 4));
    }

    public final void setCategories(List<LiveCategory> categories) {
        // If any of these checks fails, the list is stored in pendingCategories and applied later
        // from onViewCreated.
        if (this.recyclerCategory != null && this.categoryAdapter != null && this.isAdded()) {
            // Rebuilt from scratch on every call, so repeated calls replace the grid contents
            // rather than append to them.
            this.categoryItems.clear();
            // Without an All button the grid itself offers All as its first cell, id -1, with the
            // same localized label in both name fields. Example: five categories and no button
            // give six cells, All at index 0.
            if (this.btnAll == null) {
                LiveCategory allCategory = new LiveCategory();
                allCategory.setId(-1);
                String allName = this.getString(R.string.channel_category_all);
                allCategory.setName(allName);
                allCategory.setNameAr(allName);
                this.categoryItems.add(allCategory);
            }

            if (categories != null) {
                this.categoryItems.addAll(categories);
            }

            // The adapter is emptied and refilled with one addAll at index 0; an empty list leaves
            // the grid empty.
            this.categoryAdapter.clear();
            androidx.leanback.widget.ArrayObjectAdapter adapter = this.categoryAdapter;
            int size = this.categoryItems.size();
            if (size != 0) {
                adapter.addAll(0, this.categoryItems);
            }

            // Applied successfully, so nothing is left for onViewCreated to replay.
            this.pendingCategories = null;
            this.categoryItems.size();
        } else {
            // View not ready yet; keep the list until it is.
            ArrayList<LiveCategory> pending;
            if (categories != null) {
                // The list is copied so later changes to the caller's list do not alter it. Null
                // stays null, and onViewCreated then skips it.
                pending = new ArrayList<>(categories);
            } else {
                pending = null;
            }

            this.pendingCategories = pending;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.activity_category_list, container, false);
    }

    public final boolean isRtl() {
        boolean rtl;
        // Reads the host window's layout direction; requireActivity throws if the fragment is not
        // attached.
        if (this.requireActivity().getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rtl = true;
        } else {
            rtl = false;
        }

        return rtl;
    }

    /**
     * Holds the fragment only to check, at each attach, whether btnAll exists.
     */
    public static final class CategoryItemCallback implements RecyclerView.OnChildAttachStateChangeListener {
        public final CategoryListFragment fragment;

        public CategoryItemCallback(CategoryListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onChildViewAttachedToWindow(View child) {
            if (fragment.btnAll != null) {
                child.setNextFocusDownId(R.id.btn_All);
            } else {
                child.setNextFocusDownId(R.id.recycler_category);
            }

            // A fresh KeyNavListener, bound to this callback with action 2, is set on each
            // attached item.
            child.setOnKeyListener(new KeyNavListener(this, 2));
        }

        @Override
        public final void onChildViewDetachedFromWindow(View child) {
            child.setOnKeyListener(null);
        }
    }
}
