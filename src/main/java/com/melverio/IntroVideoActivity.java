/*
 * Plays a bundled intro video full screen while an auth-code request for this device runs in
 * parallel, and moves on only when both have finished, using the videoFinished, apiReady and
 * navigationStarted flags checked in proceedWhenReady. A valid check leads through an optional
 * subscription warning, an optional global message and a version check. A newer version opens an
 * update dialog whose download uses ApkDownloader first and ApkDownloader2 as a single fallback. A
 * failed check goes to an error, onboarding or login screen, while a declined or failed optional
 * update continues through navigateForInfo, which may route to data migration first.
 */
package com.melverio;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.melverio.data.service.DataSyncService;
import com.melverio.model.AppUpdateModel;
import com.melverio.model.CheckCodeResponse;

import app.handlers.AppRepository;
import app.handlers.CheckCodeConsumer2;
import app.handlers.IntroUpdateCallback;
import app.handlers.IntroVideoErrorConsumer;
import app.handlers.IntroVideoListener;
import app.handlers.IntroVideoPlayerListener;
import app.handlers.StartupListener;

import app.ui.ApkDownloader;
import app.ui.ApkDownloader2;
import app.ui.DownloadProgressDialog;
import app.ui.GlobalMessageDialogFragment;
import app.ui.LocaleUtils;
import app.ui.SubscriptionWarningDialog;
import app.ui.UpdateDialogFragment;
import ui.UpdateListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class IntroVideoActivity extends AppCompatActivity {

    /**
     * Built in onCreate and set to null once released, so the null checks elsewhere tell whether
     * playback is still live.
     */
    public PlayerView playerView;
    public ExoPlayer player;
    public Handler handler;
    // Set once navigation away from the intro has begun
    public boolean navigationStarted = false;
    /**
     * True once the video cannot be prepared or the user skips it; one of the two conditions
     * proceedWhenReady waits for.
     */
    public boolean videoFinished = false;
    /**
     * Gates the skip keys in onKeyDown; it starts false, so skipping stays off until it is set.
     */
    public boolean canNavigateOnKeyPress = false;

    // API state
    public boolean checkCodeValid = false;
    /**
     * The other condition of proceedWhenReady; together with checkCodeValid and apiResult it
     * decides between showPostCheckUI and navigateToMainMenu.
     */
    public boolean apiReady = false;
    public CheckCodeResponse apiResult = null;
    /**
     * errorCode and errorMessage reach NoInternetActivity only when networkError is true, and each
     * only if non-null.
     */
    public String errorCode = null;
    public String errorMessage = null;
    public boolean networkError = false;

    public AppRepository repository;
    public DataSyncService dataSyncService;
    public ApkDownloader downloader;
    public ApkDownloader2 manualDownloader;
    public DownloadProgressDialog progressDialog;

    /**
     * uuid is sent with requestAuthCode; macAddress holds either a hardware address with colons
     * stripped or, once an active code is stored, that code.
     */
    public String uuid, macAddress;

    /**
     * The same file name is handed to both downloaders, so the primary and fallback downloads
     * target one name.
     */
    public final String SAVED_FILE_NAME = "ShowTV_Update_v675";

    /**
     * Retry update if download fails.
     */
    public boolean isForcedUpdate = false;
    /**
     * Kept with isForcedUpdate so onUpdateFinished can reopen the same forced dialog after a
     * failure.
     */
    public AppUpdateModel pendingUpdateInfo = null;

    /**
     * Shows a progress dialog and starts the primary download on the main handler; the dialog's
     * listener drives the fallback. The first onFail flips isDownloadSuccessful and retries the
     * same URL with ApkDownloader2 in a new dialog; a later onFail, or any exception during setup,
     * goes to onUpdateFinished. onDone hands the path to manualDownloader.install.
     */
    public final void startDownload(String url) {

        // A null or empty URL counts as a failed update, so a forced update reopens its dialog
        // instead of continuing startup.
        if (url == null || url.isEmpty()) {
            // No download URL, report failure
            onUpdateFinished();
            return;
        }

        try {
            // Show Progress Dialog
            progressDialog = DownloadProgressDialog.newInstance("Downloading ShowTV Update");
            progressDialog.setDownloader(downloader);
            progressDialog.setListener(new DownloadProgressDialog.DownloadListener() {
                @Override
                public void onFail() {
                    // Fall back to the manual downloader once
                    if (!isDownloadSuccessful) {
                        try {
                            // Set before any other work so any later onFail on this listener takes
                            // the else branch and ends the update.
                            isDownloadSuccessful = true; // Prevent double firing
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // Fallback Logic with _2
                            DownloadProgressDialog manualDialog = DownloadProgressDialog
                                    .newInstance("Downloading (Fallback)");
                            // Reassigning the field also redirects the primary downloader's
                            // forwarding listener below, because it reads progressDialog on every
                            // event.
                            progressDialog = manualDialog;
                            manualDialog.setListener(new IntroVideoListener(IntroVideoActivity.this));
                            manualDownloader.setListener(new StartupListener(IntroVideoActivity.this));

                            manualDialog.show(getSupportFragmentManager(), "ManualDownloadDialog");
                            manualDownloader.startDownload(url, SAVED_FILE_NAME);

                        } catch (Exception e) {
                            onUpdateFinished();
                        }
                    } else {
                        onUpdateFinished();
                    }
                }

                @Override
                public void onDone(String m) {
                    manualDownloader.install(m);
                    Toast.makeText(IntroVideoActivity.this, "Update installed!", Toast.LENGTH_LONG).show();
                }
            });

            // Forward downloader events to the progress dialog
            downloader.setListener(new ApkDownloader.DownloadListener() {
                @Override
                public void onStart() {
                    // Each callback re-reads progressDialog rather than capturing it, and the null
                    // check drops events when no dialog is set.
                    if (progressDialog != null)
                        progressDialog.progressListener.onStart();
                }

                @Override
                public void onProgress(int percentage, long downloadedBytes, long totalBytes) {
                    if (progressDialog != null)
                        progressDialog.progressListener.onProgress(percentage, downloadedBytes, totalBytes);
                }

                @Override
                public void onError(String errorMessage) {
                    if (progressDialog != null)
                        progressDialog.progressListener.onError(errorMessage);
                }

                @Override
                public void onSuccess(String filePath) {
                    if (progressDialog != null)
                        progressDialog.progressListener.onSuccess(filePath);
                }
            });

            // The dialog is shown first and the download start is posted 500 ms later on handler,
            // so onDestroy's removeCallbacksAndMessages drops that start if the activity dies
            // within the delay.
            progressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");

            // Start download
            handler.postDelayed(() -> downloader.startDownload(url, SAVED_FILE_NAME), 500L);

        } catch (Exception e) {
            onUpdateFinished();
            return;
        }

    }

    /**
     * Handle a failed update.
     */
    public final void onUpdateFinished() {

        // prompt download retry.
        if (isForcedUpdate && pendingUpdateInfo != null) {
            // Forced update with stored info: show the retry message and reopen the forced dialog;
            // showUpdateDialog also resets the fallback flag, so the retry gets a fresh fallback
            // attempt.
            Toast.makeText(this, getString(R.string.update_failed_retry), Toast.LENGTH_LONG).show();
            showUpdateDialog(pendingUpdateInfo, true);
        } else {
            // Optional update, or no stored info: the failure is reported and startup continues as
            // if the update had been declined.
            Toast.makeText(this, "Update failed", Toast.LENGTH_LONG).show();
            // Continue with normal flow
            navigateForInfo();
        }
    }

    /**
     * Whether this app may install packages from unknown sources.
     */
    public final boolean isUnknownSourceAllowed() {
        // From Android 8.0 the per-app install permission is queried; earlier versions report true
        // here without any check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * Request codes matched in onActivityResult; 300 is the one showPermissionDialog uses for the
     * unknown-sources settings screen.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 1010;
    private static final int MY_PERMISSIONS_REQUEST_UNKNOWN_SOURCE = 300;
    /**
     * URL from the last accepted update dialog, kept so the download can start after returning
     * from the settings screen.
     */
    public String pendingUrl;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE ||
                requestCode == MY_PERMISSIONS_REQUEST_UNKNOWN_SOURCE) {

            // Check pending
            if (pendingUrl == null || pendingUrl.isEmpty()) {
                // With no pending URL there is nothing to resume, so startup simply continues.
                navigateForInfo();
                return;
            }

            // check permissions
            if (isUnknownSourceAllowed()) {
                boolean hasPermission = true;
                try {
                    // Storage access means all-files access on Android 11 and later,
                    // WRITE_EXTERNAL_STORAGE on 6.0 to 10, and is assumed on older versions; an
                    // exception while checking also counts as granted.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        hasPermission = android.os.Environment.isExternalStorageManager();
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        hasPermission = checkSelfPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    }
                } catch (Exception e) {
                    hasPermission = true;
                }

                if (hasPermission) {
                    startDownload(pendingUrl);
                    return;
                }
            }

            // Reached when installs are still blocked, or allowed but storage is not; the first
            // reopens the settings screen, the second still starts the download, e.g. installs
            // allowed with WRITE_EXTERNAL_STORAGE denied on Android 9 lands in the else branch.
            if (!isUnknownSourceAllowed()) {
                // if didnt grant yet, show.
                showPermissionDialog();
            } else {
                startDownload(pendingUrl);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up the window, identifiers and player, then fires requestAuthCode on an IO thread
        // with results delivered on the main thread to CheckCodeConsumer2 or
        // IntroVideoErrorConsumer, so the video and the network call overlap.
        super.onCreate(savedInstanceState);

        // Full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature above and these flags are set before setContentView, which
        // requestWindowFeature requires; FLAG_KEEP_SCREEN_ON keeps the display awake during the
        // intro and the dialogs after it.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_intro_video);

        // Main-looper handler used for the delayed download start; its queue is cleared in
        // onDestroy.
        handler = new Handler(Looper.getMainLooper());

        repository = AppRepository.getInstance(this);

        // Apply language from preferences
        LocaleUtils.applyLocale(this, repository.getLanguage2());

        // Init DataSyncService
        dataSyncService = new DataSyncService(this);

        // Downloaders
        downloader = new ApkDownloader(this);
        manualDownloader = new ApkDownloader2(this);

        // A random UUID is generated only when the repository returns none, and is then saved
        // under the "uuid" key.
        if (repository.getUuid() != null) {
            uuid = repository.getUuid();
        } else {
            uuid = UUID.randomUUID().toString();
            repository.getPrefs().putString("uuid", uuid);
        }

        // Without a stored active code a hardware address is used, eth0 first, then wlan0, then
        // the literal "unknown"; colons are removed, so "0A:1B:2C:3D:4E:5F" becomes
        // "0A1B2C3D4E5F". With an active code, that code is sent in its place.
        if (TextUtils.isEmpty(repository.getActiveCode())) {
            macAddress = getMacAddrEth0();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacAddrWlan0();

                // Mac empty !?
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = "unknown";
                }
            }
            macAddress = macAddress.replace(":", "");

        } else {
            macAddress = repository.getActiveCode();
        }

        // Show video container
        FrameLayout videoContainer = findViewById(R.id.intro_container);

        playerView = findViewById(R.id.intro_player_view);

        // Initialize player
        try {
            // Any failure building or preparing the player marks the video finished, so startup
            // then waits on the API result alone; the auth request below runs either way.
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);

            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            player.setPlayWhenReady(true);
            player.addListener(new IntroVideoPlayerListener(this));

            // Prepare video
            try {
                // The raw resource plays once; REPEAT_MODE_OFF and playWhenReady make it start as
                // soon as prepare completes.
                MediaItem mediaItem = MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.intro));
                player.setMediaItem(mediaItem);
                player.prepare();
            } catch (Exception e) {
                videoFinished = true;
                proceedWhenReady();
            }

        } catch (Exception e) {
            videoFinished = true;
            proceedWhenReady();
        }

        // Start API call in parallel

        repository.requestAuthCode(uuid, macAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckCodeConsumer2(this), new IntroVideoErrorConsumer(this));
    }

    private String getMacAddrEth0() {
        return getMacAddr("eth0");
    }

    private String getMacAddrWlan0() {
        return getMacAddr("wlan0");
    }

    // Hardware address of the named interface as "AA:BB:..", or "" if unavailable
    static String getMacAddr(String interfaceName) {
        // Returns at the first interface whose name matches ignoring case: a null hardware address
        // gives "", otherwise each byte becomes two uppercase hex digits and a colon and the
        // trailing colon is cut, so bytes 0x0A and 0xFF give "0A:FF". No match or any exception
        // also yields "".
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.getName().equalsIgnoreCase(interfaceName)) {
                    continue;
                }
                byte[] hardwareAddress = ni.getHardwareAddress();
                if (hardwareAddress == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : hardwareAddress) {
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // Ignore
        }
        return "";
    }

    @Override
    public final boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back, Enter, D-pad centre and gamepad A skip only while skipping is enabled and
        // navigation has not begun; they are consumed by returning true, so Back does not close
        // the activity. Skipping only marks the video finished, so navigation still waits for
        // apiReady.
        if (canNavigateOnKeyPress && !navigationStarted) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK ||
                    keyCode == android.view.KeyEvent.KEYCODE_ENTER ||
                    keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == android.view.KeyEvent.KEYCODE_BUTTON_A) {
                // Allow user to skip video
                if (!navigationStarted) {
                    videoFinished = true;
                    if (player != null) {
                        player.stop();
                    }
                    proceedWhenReady();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Synchronized and may be called any number of times; only the first call that finds the video
     * finished and the API ready proceeds, because navigationStarted is set before anything else.
     * The player is released before the next dialog or screen appears.
     */
    public final synchronized void proceedWhenReady() {
        if (!navigationStarted && videoFinished && apiReady) {
            navigationStarted = true;

            // Release player safely
            if (player != null) {
                try {
                    player.stop();
                    player.release();
                    player = null;
                } catch (Exception e) {
                    // Ignore
                }
            }

            // Check if we need to show global message popup first
            if (checkCodeValid && apiResult != null) {
                // A valid check with a result goes through the post-check dialogs; an invalid
                // check or missing result goes to navigateToMainMenu.
                showPostCheckUI();
            } else {
                navigateToMainMenu();
            }
        }
    }

    /**
     * Needs a non-null apiResult, which proceedWhenReady ensures. Only 1 to 9 remaining days show
     * the subscription warning first, e.g. 3 shows it while 0 or 10 skip it; the warning's
     * callback receives the message and version to continue with.
     */
    public final void showPostCheckUI() {
        // Check Global Message
        final String globalMessage = apiResult.getGlobalMessage();
        // General warning.
        final int remainingDays = apiResult.getDays();
        if (remainingDays < 10 && remainingDays > 0) {
            final AppUpdateModel v = apiResult.getVersion();

            // Show Warning Dialog First
            SubscriptionWarningDialog warningDialog = new SubscriptionWarningDialog();
            Bundle args = new Bundle();
            args.putInt("days_left", remainingDays);
            warningDialog.setArguments(args);
            warningDialog.setListener(new IntroUpdateCallback(this, globalMessage, v));
            warningDialog.prepare();
            warningDialog.show(getSupportFragmentManager(), "SubscriptionWarningDialog");
        } else {
            // Proceed to Global Message / Update
            checkGlobalMessageAndProceed(globalMessage, apiResult.getVersion());
        }
    }

    /**
     * Navigate to next screen.
     */
    public final void navigateForInfo() {
        // Show DataMigrationActivity if migration hasn't been done yet AND there are
        // previously synced items
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The migration flag defaults to false when absent; with local items present the migration
        // screen takes over and this activity finishes.
        boolean migrationDone = prefs.getBoolean("data_migration_completed", false);

        if (!migrationDone && dataSyncService.getLocalItemsCount() > 0) {
            Intent migrationIntent = new Intent(IntroVideoActivity.this, DataMigrationActivity.class);
            migrationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(migrationIntent);
            finish();
            return;
        }

        // No local items: the flag is written now so later launches skip the count check. A false
        // commit result or read-back triggers extra apply and commit writes, and any exception is
        // ignored so navigation continues either way.
        if (!migrationDone) {
            try {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("data_migration_completed", true);
                boolean success = editor.commit();
                if (success) {
                    // Verify
                    boolean isVerify = prefs.getBoolean("data_migration_completed", false);
                    if (!(isVerify == true)) {
                        // fail, Force fallback to apply()
                        SharedPreferences.Editor editor2 = prefs.edit();
                        editor2.putBoolean("data_migration_completed", true);
                        editor2.apply();
                        SharedPreferences.Editor editor4 = prefs.edit();
                        editor4.putBoolean("data_migration_completed", true);
                        success = editor4.commit();
                        // no verify
                    }
                } else {
                    // Commit fail, Force apply()
                    SharedPreferences.Editor editor2 = prefs.edit();
                    editor2.putBoolean("data_migration_completed", true);
                    editor2.apply();
                }
            } catch (Exception e1) {
                // Ignore
            }
        }

        Intent intent;
        // Check UI mode
        boolean isClassicMode = repository.isClassicUiMode();

        // Classic UI mode picks ClassicHomeActivity, otherwise MainActivity; both start in a
        // cleared task.
        if (isClassicMode) {
            intent = new Intent(IntroVideoActivity.this, ClassicHomeActivity.class);
        } else {
            intent = new Intent(IntroVideoActivity.this, MainActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Days left and phone number are added as extras only when the stored values are non-null.
        String days_left = repository.getPrefs().getString("days_left");
        String phone = repository.getPhoneNumber();

        if (days_left != null)
            intent.putExtra("DAYS_LEFT", days_left);
        if (phone != null)
            intent.putExtra("PHONE_NUMBER", phone);

        // The fade is set right after startActivity, as overridePendingTransition expects, and
        // finish removes the intro from the back stack.
        startActivity(intent);
        //Fade in.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    /**
     * Navigate to the error, onboarding or login screen.
     */
    public final void navigateToMainMenu() {
        // Chosen in order: the network error screen with any error code and message, then
        // onboarding when the boolean resource enables it and "onboarding_complete" is false,
        // otherwise loginFailActivity.
        Intent intent;

        // Go to error screen
        if (networkError) {
            intent = new Intent(IntroVideoActivity.this, NoInternetActivity.class);
            if (errorCode != null) {
                intent.putExtra("ERROR_CODE", errorCode);
            }
            if (errorMessage != null) {
                intent.putExtra("ERROR_MESSAGE", errorMessage);
            }
        } else if (getResources().getBoolean(R.bool.show_onboarding)
                && !repository.getPrefs().sharedPreferences.getBoolean("onboarding_complete", false)) {
            // Show onboarding
            intent = new Intent(IntroVideoActivity.this, OnboardingActivity.class);
        } else {
            // Go to Login
            intent = new Intent(IntroVideoActivity.this, loginFailActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Fade in
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Show Dialog with global message.
     */
    public final void checkGlobalMessageAndProceed(String message, AppUpdateModel updateInfo) {
        // Null, empty or whitespace-only messages skip the dialog; otherwise the version check
        // runs from the dialog's listener instead of directly.
        if (message != null && !message.trim().isEmpty()) {
            GlobalMessageDialogFragment dialog = new GlobalMessageDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", message);
            dialog.setArguments(args);
            dialog.setListener(() -> checkVersionAndProceed(updateInfo));
            dialog.prepare();
            dialog.show(getSupportFragmentManager(), "GlobalMessageDialog");
        } else {
            checkVersionAndProceed(updateInfo);
        }
    }

    // Show update dialog if a newer version is available.
    public final void checkVersionAndProceed(AppUpdateModel updateInfo) {
        // No version info means no update check, so startup continues.
        if (updateInfo == null) {
            navigateForInfo();
            return;
        }

        // Major is compared first and a higher server major forces the update; otherwise a higher
        // minor offers an optional one. Server 676.0 forces it, 675.680 offers it, 674.700 fails
        // the major test but passes the minor test so it is offered too, and 675.675 continues
        // startup.
        int ourMajor = 675;
        int ourMinor = 675;

        if (ourMajor < updateInfo.getMajor()) {
            showUpdateDialog(updateInfo, true);
        } else if (ourMinor < updateInfo.getMinor()) {
            showUpdateDialog(updateInfo, false);
        } else {
            navigateForInfo();
        }
    }

    // Set once the fallback download has been attempted.
    public boolean isDownloadSuccessful = false;

    /**
     * Stores forced and info for onUpdateFinished and resets the fallback flag so each dialog gets
     * one fallback. Accepting saves the URL in pendingUrl before downloading or opening the
     * install-permission screen, whose result returns through onActivityResult; cancel continues
     * startup and exit closes every activity in the task affinity.
     */
    public final void showUpdateDialog(AppUpdateModel info, boolean forced) {
        // Store for retry
        this.isForcedUpdate = forced;
        this.pendingUpdateInfo = info;
        isDownloadSuccessful = false;
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.setForced(forced);
        dialog.setListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                pendingUrl = info.getUrl();
                if (isUnknownSourceAllowed()) {
                    startDownload(pendingUrl);
                } else {
                    showPermissionDialog();
                }
            }

            @Override
            public void onCancel() {
                navigateForInfo();
            }

            @Override
            public void onExit() {
                finishAffinity();
            }
        });
        dialog.show(getSupportFragmentManager(), "Update Dialog");
    }

    public final void showPermissionDialog() {
        // Only Android 8.0 and later have the per-app settings screen; below that nothing happens,
        // matching isUnknownSourceAllowed returning true there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, MY_PERMISSIONS_REQUEST_UNKNOWN_SOURCE);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A storage permission result restarts the pending download without reading grantResults.
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            if (pendingUrl != null) {
                startDownload(pendingUrl);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-apply fullscreen flags
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Playback resumes only while the intro is still active; once navigation begins the player
        // has been released and set to null.
        if (player != null && !navigationStarted) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing stops playback while the activity is hidden but keeps the player, so onResume
        // can continue it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the handler drops a delayed download start that has not run yet; the player is
        // released here too in case navigation never happened, then the sync service and primary
        // downloader are shut down.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (player != null) {
            try {
                player.stop();
                player.release();
                player = null;
            } catch (Exception e) {
                // Ignore
            }

        }
        if (dataSyncService != null) {
            dataSyncService.shutdown();
        }
        if (downloader != null) {
            downloader.cancel();
        }
    }
}
