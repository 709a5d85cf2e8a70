/*
 * Assigns the five bound view fields of a RadioSlideCardView by id from the given view. unbind
 * clears them along with the target, so a second unbind fails.
 */
package com.melverio.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverio.R;

public class RadioSlideCardView_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; its null state marks the bindings as released.
     */
    public RadioSlideCardView target;

    public RadioSlideCardView_ViewBinding(RadioSlideCardView radioSlideCardView, View view) {
        this.target = radioSlideCardView;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name goes into that message.
        radioSlideCardView.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        radioSlideCardView.rating = Utils.findRequiredViewAsType(view, R.id.rating, "field 'rating'", TextView.class);
        radioSlideCardView.contentRating = Utils.findRequiredViewAsType(view, R.id.content_rating, "field 'contentRating'", TextView.class);
        radioSlideCardView.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        radioSlideCardView.watchProgressBar = Utils.findRequiredViewAsType(view, R.id.watch_progress_bar, "field 'watchProgressBar'", ProgressBar.class);
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        RadioSlideCardView radioSlideCardView = this.target;
        if (radioSlideCardView == null) {
            // A second call finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        radioSlideCardView.image = null;
        radioSlideCardView.rating = null;
        radioSlideCardView.contentRating = null;
        radioSlideCardView.title = null;
        radioSlideCardView.watchProgressBar = null;
    }
}
