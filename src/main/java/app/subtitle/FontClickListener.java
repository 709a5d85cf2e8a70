/*
 * Click handler bound to one font button: stores its index as the dialog's fontLevel, and
 * updateSelection then re-highlights the buttons and swaps the preview typeface.
 */
package app.subtitle;

import android.view.View;

public final class FontClickListener implements View.OnClickListener {
    public final SubtitleStyleDialog dialog;
    public final int index;

    @Override
    public final void onClick(View view) {
        this.dialog.fontLevel = this.index;
        this.dialog.updateSelection();
    }

    public FontClickListener(SubtitleStyleDialog subtitleStyleDialog, int index) {
        this.dialog = subtitleStyleDialog;
        this.index = index;
    }
}
