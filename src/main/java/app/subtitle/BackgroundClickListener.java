/*
 * Click handler bound to one background button: writes its index into the dialog's
 * backgroundLevel, then updateSelection re-highlights the buttons and recolors the preview.
 */
package app.subtitle;

import android.view.View;

public final class BackgroundClickListener implements View.OnClickListener {
    public final SubtitleStyleDialog dialog;
    public final int index;

    @Override
    public final void onClick(View view) {
        this.dialog.backgroundLevel = this.index;
        this.dialog.updateSelection();
    }

    public BackgroundClickListener(SubtitleStyleDialog subtitleStyleDialog, int index) {
        this.dialog = subtitleStyleDialog;
        this.index = index;
    }
}
