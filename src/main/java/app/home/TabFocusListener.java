package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melverio.R;
import com.melverio.home.TagsActivity;

/**
 * Focus of the Movies/Series tabs of TagsActivity: black text while focused, otherwise white for
 * the selected content type and secondary for the other.
 */
public final class TabFocusListener implements View.OnFocusChangeListener {
    public final TagsActivity activity;
    public final TextView tab;

    public TabFocusListener(TagsActivity activity, TextView tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean selected = (tab == activity.moviesTab) == "movies".equals(activity.contentType);
        int color = hasFocus ? android.R.color.black : selected ? android.R.color.white : R.color.text_secondary;
        tab.setTextColor(ContextCompat.getColor(activity, color));
    }
}
