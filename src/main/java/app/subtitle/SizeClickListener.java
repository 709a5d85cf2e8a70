/*
 * Click handler bound to one size button: stores its index as sizeLevel, and updateSelection then
 * re-highlights the buttons and resizes the preview from SIZE_VALUES.
 */
package app.subtitle;

import android.view.View;

public final class SizeClickListener implements View.OnClickListener {
    public final SubtitleStyleDialog dialog;
    public final int index;

    @Override
    public final void onClick(View view) {
        this.dialog.sizeLevel = this.index;
        this.dialog.updateSelection();
    }

    public SizeClickListener(SubtitleStyleDialog subtitleStyleDialog, int index) {
        this.dialog = subtitleStyleDialog;
        this.index = index;
    }
}
