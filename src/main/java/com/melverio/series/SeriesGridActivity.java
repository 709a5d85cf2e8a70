/*
 * Hosts the series grid layout after applying the stored language. Its fragment manager is exposed
 * through a static getter.
 */
package com.melverio.series;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melverio.R;
import com.melverio.data.observable.SeriesViewModel;
import app.ui.LocaleUtils;

public class SeriesGridActivity extends FragmentActivity {
    /**
     * Static; it is set only once onCreate has run and cleared when this activity is destroyed.
     */
    private static FragmentManager manager;
    private SeriesViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new SeriesViewModel(this);
        // The locale is applied before setContentView so the layout inflates with the chosen
        // language's resources.
        LocaleUtils.applyLocale(this, viewModel.getLanguage());
        setContentView(R.layout.activity_series_grid);

        manager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still holds this instance's manager, so a newer instance that has
        // already replaced it keeps its value.
        if (manager == getSupportFragmentManager()) {
            manager = null;
        }
        super.onDestroy();
    }

    public static FragmentManager getFragManager() {
        return manager;
    }
}
