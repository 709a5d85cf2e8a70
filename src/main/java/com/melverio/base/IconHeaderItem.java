package com.melverio.base;

import androidx.leanback.widget.HeaderItem;

/**
 * A browse header that carries an icon (drawable resource) beside its name.
 */
public class IconHeaderItem extends HeaderItem {
    public final int iconResId;

    public IconHeaderItem(long id, String name, int iconResId) {
        super(id, name);
        this.iconResId = iconResId;
    }
}
