/*
 * Two-step runnable that fades an image out of a CategoryFragment. Mode 0 animates alpha to 0 over
 * 500 ms and sets a new mode-1 task as the end action. Mode 1 hides the view and clears its Glide
 * request. Both steps read the fragment's activity and stop early when it is null.
 */
package app.handlers;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.melverio.CategoryFragment;

public final class ImageFadeTask implements Runnable {
    private final int mode;
    private final ImageView view;
    private final CategoryFragment owner;

    public ImageFadeTask(CategoryFragment owner, ImageView view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Skips the fade when getActivity() is null, since mode 1 passes the same activity to Glide.
                if (this.owner.getActivity() == null) return;
                // Fade out, then hide the image and release it from Glide
                this.view.animate().alpha(0.0f).setDuration(500L).withEndAction(new ImageFadeTask(this.owner, this.view, 1)).start();
                break;
            }
            default: {
                CategoryFragment categoryFragment = this.owner;
                // The view is hidden even when the fragment has no activity; only the Glide clear
                // is skipped in that case.
                this.view.setVisibility(View.GONE);
                FragmentActivity activity = categoryFragment.getActivity();
                if (activity == null) return;
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
                requestManager.clear(this.view);
            }
        }
    }
}
