/*
 * Posted actions for activities, fragments, views and dialogs, where a single int picks the action
 * at run time. Each case reads or changes the target's own fields or views and then returns, and
 * no state is shared between cases. Several cases check for null before touching a view or the
 * player, so a screen without that element is skipped rather than crashing.
 */
package com.google.android.exoplayer2.offline;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melverio.DataMigrationActivity;
import com.melverio.LegacyContentActivity;
import com.melverio.LegacyHomeActivity;
import com.melverio.MainActivity;
import com.melverio.PlayerActivity;
import com.melverio.R;
import com.melverio.home.TagsActivity;
import com.melverio.series.EpisodePlayerActivity;

import app.handlers.DataMigrationProgressListener;
import app.home.LeanbackHomeFragment;
import app.ui.DownloadProgressDialog;
import app.ui.WatchingElsewhereDialogFragment;

import java.net.CookieManager;

/**
 * kind picks the action run on target. Values 3 to 11 have their own cases; any other value resets
 * the download progress dialog. target must have the type its case casts to.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 3:
                DataMigrationActivity dataMigrationActivity = (DataMigrationActivity) obj;
                // The migrationDone flag is set before the sync starts, so a second run on the
                // same activity does nothing.
                if (!dataMigrationActivity.migrationDone) {
                    dataMigrationActivity.migrationDone = true;
                    dataMigrationActivity.syncService.syncAllDataToServer(new DataMigrationProgressListener(dataMigrationActivity));
                    return;
                }
                return;
            case 4:
                ((TextView) ((LegacyContentActivity) obj).categoryViews.get(0)).requestFocus();
                return;
            case 5:
                ((LegacyHomeActivity) obj).navigationLocked = false;
                return;
            case 6:
                MainActivity mainActivity = (MainActivity) obj;
                int placeholderId = MainActivity.placeholderId;
                // Any exception while creating or showing the dialog is caught and dropped, so the
                // dialog simply does not appear.
                try {
                    WatchingElsewhereDialogFragment watchingElsewhereDialogFragment = new WatchingElsewhereDialogFragment();
                    watchingElsewhereDialogFragment.show(mainActivity.getSupportFragmentManager(), "WatchingElsewhereDialog");
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            case 7:
                // The player is stopped, then released, then set to null, so later null checks on
                // playerActivity.player see that it is gone.
                PlayerActivity playerActivity = (PlayerActivity) obj;
                Player player = playerActivity.player;
                if (player != null) {
                    player.stop();
                    playerActivity.player.release();
                    playerActivity.player = null;
                }
                PlayerView playerView = playerActivity.playerView;
                if (playerView != null) {
                    // The blocked image replaces the player view.
                    playerView.setVisibility(View.GONE);
                }
                ImageView imageView = playerActivity.blockedImage;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    // The image URL is the auth_link string resource with "/nicetry.png" appended.
                    Glide.with(playerActivity).load(playerActivity.getString(R.string.auth_link) + "/nicetry.png").into(playerActivity.blockedImage);
                    return;
                }
                return;
            case 8:
                View view = (View) obj;
                // Focuses the key_a child when the view contains one; otherwise focus stays where
                // it is.
                View keyView = view.findViewById(R.id.key_a);
                if (keyView != null) {
                    keyView.requestFocus();
                    return;
                }
                return;
            case 9:
                ((LeanbackHomeFragment) obj).updateRowOffsets();
                return;
            case 10:
                ((TextView) ((TagsActivity) obj).tagViews.get(0)).requestFocus();
                return;
            case 11:
                EpisodePlayerActivity episodePlayerActivity = (EpisodePlayerActivity) obj;
                CookieManager cookieManager = EpisodePlayerActivity.cookieManager;
                try {
                    Intent intent = new Intent(episodePlayerActivity.getApplicationContext(), MainActivity.class);
                    intent.setFlags(603979776);
                    // MainActivity is started with this extra set to true. Any exception from the
                    // launch is caught and dropped.
                    intent.putExtra("show_watching_elsewhere_dialog", true);
                    episodePlayerActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.getMessage();
                    return;
                }
            default:
                // Resets the dialog to its starting state: a determinate progress bar at 0, "0%",
                // and preparing texts. Each view is updated only if it is not null.
                DownloadProgressDialog downloadProgressDialog = (DownloadProgressDialog) obj;
                TextView statusView = downloadProgressDialog.statusView;
                if (statusView != null) {
                    statusView.setText("Initializing download...");
                }
                ProgressBar progressBar = downloadProgressDialog.progressBar;
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    downloadProgressDialog.progressBar.setIndeterminate(false);
                }
                TextView percentView = downloadProgressDialog.percentView;
                if (percentView != null) {
                    percentView.setText("0%");
                }
                TextView sizeView = downloadProgressDialog.sizeView;
                if (sizeView != null) {
                    sizeView.setText("Preparing...");
                }
                TextView speedView = downloadProgressDialog.speedView;
                if (speedView != null) {
                    speedView.setText("");
                    return;
                }
                return;
        }
    }
}
