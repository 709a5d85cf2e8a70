package com.melverio.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverio.R;

/**
 * Generated ButterKnife view binding for VideoCardView.
 */
public class VideoCardView_ViewBinding implements Unbinder {
    public VideoCardView target;

    /**
     * Each lookup throws when the layout lacks the id or the view has another type; the message
     * names the field.
     */
    public VideoCardView_ViewBinding(VideoCardView target, View view) {
        this.target = target;
        
        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        target.rating = Utils.findRequiredViewAsType(view, R.id.rating, "field 'rating'", TextView.class);
        target.contentRating = Utils.findRequiredViewAsType(view, R.id.content_rating, "field 'contentRating'", TextView.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.watchProgressBar = Utils.findRequiredViewAsType(view, R.id.watch_progress_bar, "field 'watchProgressBar'", ProgressBar.class);
    }

    @Override
    public final void unbind() {
        VideoCardView target = this.target;
        // Unbinding is allowed once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a failed repeat call never touches the view.
        this.target = null;
        
        target.image = null;
        target.rating = null;
        target.contentRating = null;
        target.title = null;
        target.watchProgressBar = null;
    }
}
