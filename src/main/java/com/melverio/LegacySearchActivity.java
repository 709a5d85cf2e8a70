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
        super.attachBaseContext(LocaleContexts.wrap(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply the saved language before inflating the layout.
        AppRepository prefs = AppRepository.getInstance(this);
        LocaleUtils.applyLocale(this, prefs.getLanguage());

        setContentView(R.layout.activity_legacy_search);
        ThemeHelper.apply(this);

        if (savedInstanceState == null) {
            searchFragment = new SearchFragment();

            String initialFilter = getIntent().getStringExtra("initial_filter");
            if (initialFilter != null) {
                Bundle args = new Bundle();
                args.putString("initial_filter", initialFilter);
                searchFragment.g0(args);
            }

            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(A());
            transaction.d(R.id.search_fragment_container, searchFragment, null);
            transaction.f();
        } else {
            searchFragment = (SearchFragment)
                    A().A(R.id.search_fragment_container);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
