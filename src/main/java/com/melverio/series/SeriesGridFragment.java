/*
 * Leanback browse screen for series. On creation it requests the category list, sets up the header
 * UI and an empty rows adapter, and registers a factory that builds a page for each row. When the
 * categories arrive, three fixed rows are added, then one row per category. Selecting a row makes
 * the factory create a SeriesListPageFragment that carries that row's header, and the page uses
 * the header to choose what to load.
 */
package com.melverio.series;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Row;

import com.melverio.R;
import com.melverio.data.observable.SeriesViewModel;
import com.melverio.model.Category;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SeriesGridFragment extends BrowseFragment {
    private final String TAG = "showtv";

    private ArrayObjectAdapter rowsAdapter;

    private Disposable categoryDisposable;

    private SeriesViewModel viewModel;

    private List<Category> categoryList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new SeriesViewModel(getActivity());

        // Results are posted to the main thread, so setCategoryList runs after onCreate returns,
        // when loadData has already created rowsAdapter.
        categoryDisposable = viewModel.getSeriesCategoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCategoryList, this::handleCategoryError);

        setupUi();

        loadData();

        // Each PageRow in rowsAdapter is turned into its page fragment through this factory.
        getMainFragmentRegistry().registerFragment(PageRow.class,
                new PageRowFragmentFactory());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a category load that is still running when the screen is destroyed.
        categoryDisposable.dispose();
    }

    private void setupUi() {

        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        // set fastLane (or headers) background color
        setBrandColor(getResources().getColor(R.color.gray_dark_1));
        setTitle(getString(R.string.series));

        // set search icon color
        setSearchAffordanceColor(getResources().getColor(R.color.colorAccent));

        // The search icon opens SeriesSearchActivity.
        setOnSearchClickedListener((View view) -> {

            Intent intent = new Intent(getActivity(), SeriesSearchActivity.class);

            startActivity(intent);
        });

        // Paired with startEntranceTransition in loadData, which runs once the adapter is
        // attached.
        prepareEntranceTransition();

    }


    private void loadData() {
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // add rows to page
        setAdapter(rowsAdapter);

        startEntranceTransition();
    }


    /**
     * Rows are added in this order: recently added, recently viewed, favorites, then the
     * categories in list order. The fixed rows use ids 0, 1 and 2, and category rows use the
     * category id. An empty category list leaves only the three fixed rows.
     */
    private void setCategoryList(List<Category> categoryList) {

        this.categoryList = categoryList;

        HeaderItem favoritesHeaderItem = new HeaderItem(0L, getString(R.string.favorites));
        HeaderItem recentlyViewedHeaderItem = new HeaderItem(1L, getString(R.string.recently_viewed));
        HeaderItem recentlyAddedHeaderItem = new HeaderItem(2L, getString(R.string.recently_added));

        PageRow favoritesRow = new PageRow(favoritesHeaderItem);
        PageRow recentlyViewedRow = new PageRow(recentlyViewedHeaderItem);
        PageRow recentlyAddedRow = new PageRow(recentlyAddedHeaderItem);

        rowsAdapter.add(recentlyAddedRow);
        rowsAdapter.add(recentlyViewedRow);
        rowsAdapter.add(favoritesRow);

        for (int i = 0; i < categoryList.size(); i++) {

            HeaderItem headerItem = new HeaderItem(categoryList.get(i).getId(), categoryList.get(i).getName());

            // Language "en" shows getName; every other language shows getNameAr.
            if(viewModel.getLanguage().equals("en")){
                headerItem = new HeaderItem(categoryList.get(i).getId(), categoryList.get(i).getName());
            }else{
                headerItem = new HeaderItem(categoryList.get(i).getId(), categoryList.get(i).getNameAr());
            }

            PageRow pageRow = new PageRow(headerItem);

            rowsAdapter.add(pageRow);
        }
    }

    /**
     * If logging the message fails, for example when it is null, the throwable's toString is
     * logged instead.
     */
    private void handleCategoryError(Throwable throwable) {
        Toast.makeText(getActivity(), R.string.message_category_failure, Toast.LENGTH_SHORT).show();
        try {
            Log.e(TAG, throwable.getMessage());
        } catch (Exception ex) {
            Log.e(TAG, throwable.toString());
        }
    }

    /**
     * Gives each page the header of its row. The page reads the header's name and id to choose its
     * data source.
     */
    private static class PageRowFragmentFactory extends FragmentFactory {

        @Override
        public Fragment createFragment(Object rowObj) {

            Row row = (Row) rowObj;

            SeriesListPageFragment fragment = new SeriesListPageFragment();

            fragment.setHeaderItem(row.getHeaderItem());

            return fragment;
        }
    }

    /**
     * Wraps a SeriesListPageFragment as the main-fragment adapter that the browse host talks to.
     */
    public static class PageFragmentAdapterImpl extends MainFragmentAdapter<SeriesListPageFragment> {

        public PageFragmentAdapterImpl(SeriesListPageFragment fragment) {
            super(fragment);
        }
    }

}
