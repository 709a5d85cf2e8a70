/*
 * Base Leanback card for items of type T: each constructor hands a screen size and a direct-to-TV
 * flag to initLayout, which makes the card focusable and inflates the subclass's chosen layout
 * into it, and bind later fills it with one item.
 */
package com.melverio.movie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.leanback.widget.BaseCardView;

public abstract class BindableCardView<T> extends BaseCardView {

    BindableCardView(Context context, int screenSize, boolean directToTV) {
        super(context);
        initLayout(screenSize, directToTV);
    }

    BindableCardView(Context context, AttributeSet attrs, int screenSize, boolean directToTV) {
        super(context, attrs);
        initLayout(screenSize, directToTV);
    }

    BindableCardView(Context context, AttributeSet attrs, int defStyleAttr, int screenSize, boolean directToTV) {
        super(context, attrs, defStyleAttr);
        initLayout(screenSize, directToTV);
    }

    private void initLayout(int screenSize, boolean directToTV) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // This runs inside the constructor chain, so a subclass's getLayoutResource must not rely
        // on its own fields, which are not yet assigned.
        LayoutInflater.from(getContext()).inflate(getLayoutResource(screenSize, directToTV), this);
    }

    protected abstract int getLayoutResource(int screenSize, boolean directToTV);
    protected abstract void bind(T object);
}
