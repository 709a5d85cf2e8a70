package com.melverio.base;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.VerticalGridFragment;

/**
 * A vertical grid that a BrowseFragment can host as the page of a header (PageRow).
 */
public class BaseGridFragment extends VerticalGridFragment implements BrowseFragment.MainFragmentAdapterProvider {
    private final BrowseFragment.MainFragmentAdapter<BaseGridFragment> mainFragmentAdapter =
            new BrowseFragment.MainFragmentAdapter<>(this);

    @Override
    public BrowseFragment.MainFragmentAdapter<BaseGridFragment> getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }
}
