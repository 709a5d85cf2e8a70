/*
 * Hosts one search fragment inside an activity that follows the saved language. The base context
 * is wrapped for the saved locale, and the language is applied again before the layout is
 * inflated. On a fresh start the fragment is created with an optional "initial_filter" string
 * copied from the launching intent; after recreation the existing fragment is looked up instead.
 */
package com.melverio;

import android.content.Context;
import android.os.Bundle;

import app.ui.LocaleContexts;
import app.ui.LocaleUtils;
import app.ui.ThemeHelper;
import app.handlers.AppRepository;

public class LegacySearchActivity extends BaseFragmentActivity {

    public SearchFragment searchFragment;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContexts.createLocalizedContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply the saved language before inflating the layout.
        AppRepository prefs = AppRepository.getInstance(this);
        LocaleUtils.applyLocale(this, prefs.getLanguage());

        setContentView(R.layout.activity_legacy_search);
        ThemeHelper.applyBackground(this);

        // Only on a first start: after recreation the fragment manager restores the fragment
        // itself, so adding another here would stack a second copy in the container.
        if (savedInstanceState == null) {
            searchFragment = new SearchFragment();

            String initialFilter = getIntent().getStringExtra("initial_filter");
            if (initialFilter != null) {
                Bundle args = new Bundle();
                args.putString("initial_filter", initialFilter);
                searchFragment.setArguments(args);
            }

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.search_fragment_container, searchFragment, null);
            transaction.commit();
        } else {
            searchFragment = (SearchFragment)
                    getSupportFragmentManager().findFragmentById(R.id.search_fragment_container);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Finishes explicitly after the default back handling has run.
        finish();
    }
}
