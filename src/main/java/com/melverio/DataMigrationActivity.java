package com.melverio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.handlers.AppRepository;
import app.ui.LocaleUtils;
import com.melverio.data.service.DataSyncService;
import com.google.android.exoplayer2.offline.DispatchRunnable;

/**
 * DataMigrationActivity - veri migration ilerleme ekranı
 */
public class DataMigrationActivity extends BaseActivity {
    
    public ProgressBar progressBar;
    public TextView percentText;
    public TextView titleText;
    public DataSyncService syncService;
    public AppRepository settings;
    public boolean migrationDone = false;
    
    /**
     * Finishes the migration:
     * 1. Close the database
     * 2. Mark migration as completed (persistent)
     * 3. Continue after a short delay
     */
    public static void finishMigration(DataMigrationActivity activity) {
        // 1. Clear the local tables (their data is on the server now)
        activity.settings.database.clearAllTables();
        
        // 2. Mark migration as completed - use commit() to ensure it's saved synchronously
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        
        // Any exception in this block is swallowed, and the delayed continuation below still runs.
        try {
            // Use commit() for synchronous save to ensure it's written to disk
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("data_migration_completed", true);
            // commit() writes to disk synchronously and returns false if the write fails. The
            // fallback apply() updates memory at once and writes to disk in the background.
            boolean saved = editor.commit(); // Synchronous save
            
            if (saved) {
                // Verify it was saved - read it back
                boolean verify = prefs.getBoolean("data_migration_completed", false);
                if (!verify) {
                    // Try again if verification failed
                    editor = prefs.edit();
                    editor.putBoolean("data_migration_completed", true);
                    editor.apply();
                    editor = prefs.edit();
                    editor.putBoolean("data_migration_completed", true);
                    editor.commit();
                }
            } else {
                // Fallback to apply() if commit fails
                editor = prefs.edit();
                editor.putBoolean("data_migration_completed", true);
                editor.apply();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        
        // 3. Continue after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    activity.startActivity(new Intent(activity, activity.settings.isClassicUiMode() ? ClassicHomeActivity.class : MainActivity.class));
                    activity.finish();
                }, 500);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        settings = AppRepository.getInstance(this);
        // The same language code is used for the locale and for the title choice below.
        String lang = settings.getLanguage2();
        LocaleUtils.applyLocale(this, lang);
        
        setContentView(R.layout.activity_data_migration);
        
        // Initialize views
        progressBar = findViewById(R.id.progress_bar);
        percentText = findViewById(R.id.tv_percent);
        TextView statusText = findViewById(R.id.tv_status);
        titleText = findViewById(R.id.tv_title);
        
        // Update title for Arabic language
        if ("ar".equals(lang)) {
            // Arabic gets a dedicated string resource rather than relying on the applied locale.
            titleText.setText(R.string.preparing_update_ar);
        } else {
            titleText.setText(R.string.preparing_update);
        }
        
        // Initialize DataSyncService
        syncService = new DataSyncService(this);
        
        // Start migration after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(
                new DispatchRunnable(this, 3), 1000);
    }
    
    /**
     * The empty body keeps Back from finishing this screen while the migration runs.
     */
    @Override
    public final void onBackPressed() {
        // Disable back button during migration
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null only if onCreate ended before the service was created.
        if (syncService != null) {
            syncService.shutdown();
        }
    }
}
