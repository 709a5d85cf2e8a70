/*
 * Shows the channel categories in a three-column grid, with two fixed buttons for the "all" and
 * "favorites" entries. When the view is created, it builds a ChannelViewModel and subscribes to
 * the category list, receiving it on the main thread. It then fills the RecyclerView with a
 * ChannelCategoryAdapter that reports taps back to this fragment through
 * ChannelCategoryClickListener. Each selection, from a button or from the grid, goes through
 * handleCategoryClick, which opens ChannelHomeActivity with the chosen category. The subscription
 * is kept in a field and disposed in onDestroyView, so no list arrives after the view is gone.
 */
package com.melverio.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.R;
import com.melverio.data.observable.ChannelViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends Fragment implements ChannelCategoryClickListener {
    private final String TAG = "showtv";
    private ChannelViewModel viewModel;
    private RecyclerView categoryRecycler;
    private Button btnAll, btnFav;
    private List<String> categoryList;
    private ChannelCategoryAdapter adapter;
    /**
     * Set to the position of the most recent category passed to handleCategoryClick, starting at
     * 0.
     */
    private int selectedCategoryPosition = 0;
    /**
     * Non-null only while a category request is live; onDestroyView disposes it and clears it.
     */
    private Disposable categorySubscription;

    public CategoryListActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_category_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created on every view creation. It uses getContext(), so the fragment must already be
        // attached.
        viewModel = new ChannelViewModel(getContext());
        categoryRecycler = view.findViewById(R.id.recycler_category);
        btnAll = view.findViewById(R.id.btn_All);
        btnFav = view.findViewById(R.id.btn_fav);

        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons pass a localized string resource as the category, with position 0,
                // so they take the same path as a tapped grid item.
                handleCategoryClick(getString(R.string.channel_category_all), 0);
            }
        });
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCategoryClick(getString(R.string.channel_category_favorites), 0);
            }
        });
        categoryRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The view model's Single does its work on the io scheduler. observeOn moves the result to
        // the main thread so that setCategoryList can touch the RecyclerView. A failure goes to
        // handleError instead of reaching the caller.
        categorySubscription = viewModel.getCategoryList().observeOn(AndroidSchedulers.mainThread()).subscribe(this::setCategoryList, this::handleError);
    }

    @Override
    public void onDestroyView() {
        // The null check makes a second call, or a call after a failed subscribe setup, harmless;
        // nulling the field afterwards keeps that true.
        if (categorySubscription != null) {
            categorySubscription.dispose();
            categorySubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * The adapter receives the copy, so later changes to the list the caller passed in do not
     * alter the rows shown.
     */
    public void setCategoryList(List<String> categoryList) {
        // keep a copy of the incoming list
        List<String> copy = new ArrayList<>();
        copy.addAll(categoryList);
        this.categoryList = copy;

        // Both branches build a new adapter over the copied list and attach it, replacing any
        // adapter set by an earlier emission.
        if (adapter == null) {
            adapter = new ChannelCategoryAdapter(this, this.categoryList);
            categoryRecycler.setAdapter(adapter);
        } else {
            adapter = new ChannelCategoryAdapter(this, this.categoryList);
            categoryRecycler.setAdapter(adapter);
        }
    }

    /**
     * The throwable is not inspected; any failure in loading categories gives the same short
     * toast.
     */
    public void handleError(Throwable e){
        Toast.makeText(getContext(), R.string.message_category_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleCategoryClick(String category, int position) {
        this.selectedCategoryPosition = position;

        Intent channelHomeIntent = new Intent(getContext(), ChannelHomeActivity.class);
        channelHomeIntent.putExtra("category_id", category);
        startActivity(channelHomeIntent);
    }
}
