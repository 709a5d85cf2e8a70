package com.melverio;

import androidx.fragment.app.FragmentActivity;

/**
 * Fragment activity base without the idle slideshow of {@link BaseActivity}.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
}
