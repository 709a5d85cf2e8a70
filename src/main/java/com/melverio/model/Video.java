/*
 * Common read contract for displayable video items, where the image URL is obtained with an
 * Android Context.
 */
package com.melverio.model;

import android.content.Context;

public interface Video {
    String getTitle();
    String getImageUrl(Context context);
    String getRating();
    String getContentRating();
    int getId();
}
