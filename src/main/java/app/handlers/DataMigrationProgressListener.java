package app.handlers;

import com.melverio.DataMigrationActivity;
import com.melverio.data.service.DataSyncService;

/**
 * Each callback is handed to runOnUiThread, so the work runs on the activity's UI thread whichever
 * thread the service calls from.
 */
public final class DataMigrationProgressListener implements DataSyncService.SyncProgressListener {

    public final DataMigrationActivity activity;
    @Override
    public final void onComplete() {
        activity.runOnUiThread(new androidx.appcompat.widget.g1_2(this, 5));
    }

    @Override
    public final void onError(String str) {
        activity.runOnUiThread(new androidx.emoji2.text.l_2(this, 6));
    }

    @Override
    public final void onProgress(int i, String str) {
        // Only the progress value i is passed on with this listener; the message str is not.
        activity.runOnUiThread(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.a_2(i, 1, this));
    }

    public DataMigrationProgressListener(DataMigrationActivity dataMigrationActivity) {
        this.activity = dataMigrationActivity;
    }
}
