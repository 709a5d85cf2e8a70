/*
 * Relays sync progress to the migration screen, posting each callback to the UI thread so views
 * are touched only there. An error ends the migration exactly as completion does.
 */
package app.handlers;

import com.melverio.DataMigrationActivity;
import com.melverio.data.service.DataSyncService;

public final class DataMigrationProgressListener implements DataSyncService.SyncProgressListener {

    public final DataMigrationActivity activity;
    @Override
    public final void onComplete() {
        activity.runOnUiThread(() -> DataMigrationActivity.finishMigration(activity));
    }

    @Override
    public final void onError(String str) {
        activity.runOnUiThread(() -> DataMigrationActivity.finishMigration(activity));
    }

    @Override
    public final void onProgress(int i, String str) {
        activity.runOnUiThread(() -> {
            // The value feeds both the bar and the label; for example, 40 sets the progress to 40
            // and shows "40%".
            activity.progressBar.setProgress(i);
            activity.percentText.setText(i + "%");
        });
    }

    public DataMigrationProgressListener(DataMigrationActivity dataMigrationActivity) {
        this.activity = dataMigrationActivity;
    }
}
