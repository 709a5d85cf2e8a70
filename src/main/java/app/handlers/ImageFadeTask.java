package app.handlers;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.melverio.CategoryFragment;

/**
 * Mode 0 starts a 500 ms fade to transparent and chains mode 1 as its end action.
 */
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
                // Skips the fade when q() is null, since mode 1 passes the same q() to Glide.
                if (this.owner.q() == null) return;
                // Fade out, then hide the image and release it from Glide
                this.view.animate().alpha(0.0f).setDuration(500L).withEndAction(new ImageFadeTask(this.owner, this.view, 1)).start();
                break;
            }
            default: {
                CategoryFragment categoryFragment = this.owner;
                // 8 is View.GONE.
                this.view.setVisibility(8);
                FragmentActivity activity = categoryFragment.q();
                com.bumptech.glide.h_2 requestManager = com.bumptech.glide.c_2.e(activity).c(activity);
                requestManager.p(new com.bumptech.glide.h_2.c_2(this.view));
            }
        }
    }
}
