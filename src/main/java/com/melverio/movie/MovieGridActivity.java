package com.melverio.movie;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melverio.R;
import com.melverio.data.observable.MovieViewModel;
import app.ui.LocaleUtils;

public class MovieGridActivity extends FragmentActivity {

    /**
     * Static, so it holds the manager of the most recently created instance, and null before any
     * onCreate or once that instance is destroyed.
     */
    private static FragmentManager fragManager;
    MovieViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new MovieViewModel(this);
        // The locale is set before setContentView so the layout inflates with resources in the
        // chosen language.
        LocaleUtils.applyLocale(this, viewModel.getLanguage());
        setContentView(R.layout.activity_movie_grid);
        fragManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        if (fragManager == getSupportFragmentManager()) {
            fragManager = null;
        }
        super.onDestroy();
    }

    protected static FragmentManager getFragManager() {
        return fragManager;
    }

}
