/*
 * Callback for a picked subtitle and its adapter position.
 */
package app.subtitle;

import com.melverio.model.Subtitle;

public interface SubtitleSelectListener {
    void onSubtitleSelected(Subtitle subtitle, int position);
}
