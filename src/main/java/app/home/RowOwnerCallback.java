/*
 * Holds the owning home fragment as a ShowTubeDialog dismiss listener.
 */
package app.home;

import app.ui.ShowTubeDialog;

public final class RowOwnerCallback implements ShowTubeDialog.DismissListener {
    public final LeanbackHomeFragment owner;

    public RowOwnerCallback(LeanbackHomeFragment owner) {
        this.owner = owner;
    }
}
