package com.melverio.series;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melverio.R;
import com.melverio.data.observable.SeriesViewModel;
import app.ui.LocaleUtils;

/**
 * The language is applied before setContentView, so the layout inflates with that locale's
 * resources.
 */
public class SeriesGridActivity extends FragmentActivity {
    /**
     * Static, so it outlives this activity; it is set only once onCreate has run.
     */
    private static FragmentManager manager;
    private SeriesViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new SeriesViewModel(this);
        LocaleUtils.applyLocale(this, viewModel.getLanguage());
        setContentView(R.layout.activity_series_grid);

        manager = getSupportFragmentManager();
    }

    public static FragmentManager getFragManager() {
        return manager;
    }
}
