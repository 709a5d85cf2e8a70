package app.home;

import android.view.View;
import android.widget.TextView;

import android.app.Activity;

/**
 * Focus of a tag in the TagsActivity side menu: the focused tag grows slightly and its text turns
 * black on the focus background.
 */
public final class TagFocusListener implements View.OnFocusChangeListener {
    public final Activity activity;
    public final TextView tagView;
    public final int index;

    public TagFocusListener(Activity activity, TextView tagView, int index) {
        this.activity = activity;
        this.tagView = tagView;
        this.index = index;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.05f : 1.0f;
        tagView.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
        tagView.setTextColor(activity.getResources().getColor(hasFocus ? android.R.color.black : android.R.color.white));
    }
}
