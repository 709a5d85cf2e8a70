/*
 * Shows the movie browse screen: a header list of page rows, with each row's content page built on
 * demand. onCreate sets up the UI and an empty row adapter, then registers a factory that creates
 * a MovieListPageFragment for any selected PageRow. Finally it subscribes to the category list
 * from MovieViewModel. When the categories arrive on the main thread, setCategoryList fills the
 * adapter with fixed pages, one page per category, and a final "all" page. The subscription is
 * disposed in onDestroy.
 */
package com.melverio.movie;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Row;

import com.melverio.R;
import com.melverio.base.IconHeaderItem;
import com.melverio.data.observable.MovieViewModel;
import com.melverio.model.MovieCategory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MovieGridFragment extends BrowseFragment {
    private final String TAG = "showtv";
    /**
     * Created in loadData before the category subscription starts, so setCategoryList can always
     * add rows to it.
     */
    private ArrayObjectAdapter rowsAdapter;
    private MovieViewModel viewModel;
    private Disposable categoryDisposable;
    private List<MovieCategory> categoryList;

    public MovieGridFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUi();
        loadData();
        // BrowseFragment asks this factory for a content fragment whenever a PageRow is selected,
        // so every header added below opens a MovieListPageFragment.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory());
        viewModel = new MovieViewModel(getActivity());
        // observeOn moves delivery to the main thread because setCategoryList changes the adapter
        // that backs the visible header list.
        categoryDisposable = viewModel.getCategoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCategoryList, this::handleCategoryError);
    }

    @Override
    public void onDestroy() {
        // Disposing prevents a late category result from reaching setCategoryList after the
        // fragment is destroyed.
        categoryDisposable.dispose();
        super.onDestroy();
    }

    private void setupUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.gray_dark_1));
        setTitle(getString(R.string.activity_movie_list));

        setSearchAffordanceColor(getResources().getColor(R.color.colorAccent));
        setOnSearchClickedListener((view) -> startActivity(new Intent(getActivity(),
                MovieSearchActivity.class)));
        // This must run before startEntranceTransition, which loadData calls right after setupUi.
        prepareEntranceTransition();
    }

    private void loadData() {
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);
        startEntranceTransition();
    }

    private void setCategoryList(List<MovieCategory> movieCategoryList) {
        categoryList = movieCategoryList;
        // Fixed pages use ids 0 to 3; MovieListPageFragment tells them apart by header name, not
        // by id.
        HeaderItem all = new HeaderItem(0, getString(R.string.all));
        HeaderItem favorites = new HeaderItem(1, getString(R.string.favorites));
        HeaderItem recentlyAdded = new HeaderItem(2, getString(R.string.recently_added));
        HeaderItem recentlyViewed = new HeaderItem(3, getString(R.string.recently_viewed));

        PageRow pageRowAll = new PageRow(all);
        PageRow pageRowFavorites = new PageRow(favorites);
        PageRow pageRowRecentlyAdded = new PageRow(recentlyAdded);
        PageRow pageRowRecentlyViewed = new PageRow(recentlyViewed);

        // Rows appear in insertion order: recently added, recently viewed, favorites, each
        // category, and "all" last.
        rowsAdapter.add(pageRowRecentlyAdded);
        rowsAdapter.add(pageRowRecentlyViewed);
        rowsAdapter.add(pageRowFavorites);


        for (int i = 0; i < categoryList.size(); i++) {
            HeaderItem headerItem;
            PageRow categoryPageRow;
           // Only the label depends on language: the icon match always tests the English name. For
           // example, a category named "Kids Movies" gets ic_kids in both languages, with
           // getCategoryAr as the label outside English.
           if (viewModel.getLanguage().equals("en")) {
               if (categoryList.get(i).getCategory().toLowerCase().contains("ramadan")) {
                   headerItem = new IconHeaderItem(categoryList.get(i).getId(),
                           categoryList.get(i).getCategory(), R.drawable.ic_ramadan);
               } else if (categoryList.get(i).getCategory().toLowerCase().contains("kids")) {
                   headerItem = new IconHeaderItem(categoryList.get(i).getId(),
                           categoryList.get(i).getCategory(), R.drawable.ic_kids);
               } else {
                   headerItem = new HeaderItem(categoryList.get(i).getId(),
                           categoryList.get(i).getCategory());
               }
           } else {
               if (categoryList.get(i).getCategory().toLowerCase().contains("ramadan")) {
                   headerItem = new IconHeaderItem(categoryList.get(i).getId(), categoryList.get(i)
                           .getCategoryAr(), R.drawable.ic_ramadan);
               } else if (categoryList.get(i).getCategory().toLowerCase().contains("kids")) {
                   headerItem = new IconHeaderItem(categoryList.get(i).getId(), categoryList.get(i)
                           .getCategoryAr(), R.drawable.ic_kids);
               } else {
                   headerItem = new HeaderItem(categoryList.get(i).getId(), categoryList.get(i).getCategoryAr());
               }
           }
       // The category's own id becomes the header id, which MovieListPageFragment passes on to
       // fetch that category's movies.
       categoryPageRow = new PageRow(headerItem);
       rowsAdapter.add(categoryPageRow);
        }

    rowsAdapter.add(pageRowAll);

    }

    /**
     * String.valueOf keeps a null exception message from being passed to Log.e as null.
     */
    private void handleCategoryError(Throwable throwable) {
        Toast.makeText(getActivity(), R.string.message_category_failure, Toast.LENGTH_SHORT).show();
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * Hands the selected row's header to the new page, which uses it to decide which movie list to
     * load.
     */
    private static class PageRowFragmentFactory extends FragmentFactory {
        PageRowFragmentFactory() {
        }

        @Override
        public Fragment createFragment(Object rowObj) {
            Row row = (Row) rowObj;
            MovieListPageFragment movieListFragment = new MovieListPageFragment();
            movieListFragment.setHeaderItem(row.getHeaderItem());
            return movieListFragment;
        }
    }

    /**
     * Binds the base MainFragmentAdapter to MovieListPageFragment without adding any behaviour.
     */
    public static class PageFragmentAdapterImpl extends MainFragmentAdapter<MovieListPageFragment> {

        public PageFragmentAdapterImpl(MovieListPageFragment moviePageFragment) {
            super(moviePageFragment);
        }
    }
}
