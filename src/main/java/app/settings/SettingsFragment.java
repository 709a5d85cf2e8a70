/*
 * Builds and drives a settings screen made of a left menu of items and a right content area that
 * shows one panel at a time. onCreateView creates the ParentalControl helper and the sync request
 * before the layout is inflated. onViewCreated then finds the views, applies theme colors,
 * pre-checks controls from stored preferences and attaches listeners. Focusing a menu item calls
 * showSection so that its panel becomes the only visible one, and clicking the item moves focus
 * into that panel. Listener classes in this package read and write this fragment's public view and
 * state fields, so onViewCreated must assign those fields before any of those listeners can fire.
 */
package app.settings;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.g_2;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;

import app.api.AuthRepository;
import app.api.HttpErrorLogger;
import app.api.ResponseLogger;
import app.handlers.AppRepository;
import app.handlers.ErrorConsumer;
import app.handlers.ErrorConsumer2;
import app.handlers.ErrorHandlerConsumer;
import app.handlers.KeyEventListener;
import app.handlers.KeyNavListener;
import app.handlers.ResponseHandler;
import app.handlers.ViewClickHandler;
import app.ui.LogoutDialogFragment;
import app.ui.LogoutListener;
import app.ui.ParentalControl;
import app.ui.PasswordDialog;
import app.ui.PinErrorDialog;
import app.ui.ThemeHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Settings screen
 * Displays subscription info, parental lock, theme selection, and account management
 */
public class SettingsFragment extends Fragment {

    // ===== DELETE USER DATA FEATURE VARIABLES =====
    public Button deleteUserDataButton;
    public static final int INITIAL_TAB = 0;
    // Value chosen for the parental lock checkbox while the PIN dialog is open
    public boolean hideContent;
    // Settings helper
    public ParentalControl settingsRepo;
    /**
     * Created in onCreateView; the apply PIN handler uses it to send the new PIN to the server.
     */
    public ApiSyncRequest syncRequest;
    /**
     * Set only by the one-argument constructor and null otherwise, in which case clicks on the
     * language options do nothing.
     */
    public LanguageListener languageListener;

    /**
     * Receives the language code picked on this screen: "en", "ar" or "he".
     */
    public interface LanguageListener {
        void onLanguageSelected(String languageCode);
    }

    // UI Components - Menu
    public TextView daysRemainingText;
    /**
     * Pre-checked in onViewCreated from the stored app theme; a click on one of them writes the
     * theme and recreates the activity.
     */
    public RadioButton themeDarkRadio, themeGreyRadio, themeLightRadio;
    public TextView versionText, phoneText, phoneNumberText;
    public TextView languageEnglishText, languageArabicText, languageHebrewText;
    /**
     * parentalCheck mirrors the hide content setting; autoIntroCheck mirrors the auto_intro
     * preference, which reads as true when it was never stored.
     */
    public CheckBox parentalCheck, autoIntroCheck;
    /**
     * Change PIN opens the PIN panel; the logout button opens a LogoutDialogFragment.
     */
    public Button changePinButton, logoutButton;

    // UI Components - Tab Views
    public View languageView, parentalView, pinView, clearCacheView, stopAutoView, helpView, logoutView;

    // UI Components - Menu Items
    public TextView languageMenu, parentalMenu, clearCacheMenu, autoIntroMenu, themeMenu, helpMenu, logoutMenu;

    public View themeView;

    // UI Components - PIN input fields
    public EditText currentPinInput, newPinInput, confirmPinInput;
    /**
     * Stored inverted: the box is checked when pin_required is false.
     */
    public CheckBox removePinCheck;

    // UI Components - UI Mode, Layout Direction, Check Updates
    public TextView uiModeMenu;
    public View uiModeView;
    public RadioButton uiModernRadio, uiClassicRadio;
    public TextView layoutDirectionMenu;
    public View layoutDirectionView;
    /**
     * Pre-checked from layout_direction; LTR is handled by an inline listener, while Auto and RTL
     * are handled by separate listener classes.
     */
    public RadioButton layoutAutoRadio, layoutLtrRadio, layoutRtlRadio;
    public TextView checkUpdatesMenu;
    public View checkUpdatesView;
    /**
     * Only wired to ActionClickListener when the layout contains the button.
     */
    public Button checkUpdatesButton;
    public TextView updateStatusText;
    
    /**
     * Leaves languageListener null; the framework uses this public no-argument form when it
     * re-instantiates a fragment.
     */
    public SettingsFragment() {
    }

    /**
     * The listener is held only by this instance, so an instance built through the no-argument
     * constructor has none.
     */
    public SettingsFragment(LanguageListener languageListener) {
        this.languageListener = languageListener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before inflation because onViewCreated reads the stored theme, UI mode, layout
        // direction, hide content and PIN values through it.
        settingsRepo = new ParentalControl(getActivity());
        // Initialize API sync request
        syncRequest = new ApiSyncRequest(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * Runs after onCreateView, so settingsRepo and syncRequest already exist. Order matters
     * inside: the panel views are looked up before the first showSection call, and each checkbox
     * is pre-checked before its change listener is attached, so loading stored state does not
     * trigger the listeners.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // ========== APPLY THEME COLORS TO ALL TEXTS ==========
        int bgColor = ThemeHelper.getBackgroundColor(getContext());
        // This single text color is pushed onto each view listed below so that labels stand out
        // against bgColor.
        int textColor = ThemeHelper.getTextColor(getContext());
        
        // Apply background color to root view
        view.setBackgroundColor(bgColor);

        // Apply text color to all TextViews in the fragment
        int[] textViewIds = {
            R.id.menu_language, R.id.menu_parental, R.id.menu_auto_intro, R.id.menu_theme, R.id.menu_help, R.id.menu_logout,
            R.id.version_tv, R.id.language_option_english, R.id.language_option_arabic,
            R.id.family_control_description_tv, R.id.remove_pin_warning_tv,
            R.id.text_version_name, R.id.phoneNumberTextview, R.id.textView2,
            R.id.tv_select_language_label, R.id.tv_parental_label, R.id.tv_change_pin_label,
            R.id.tv_select_theme_label, R.id.tv_logout_label, R.id.tv_help_label, R.id.tv_help_message,
            R.id.menu_check_updates, R.id.tv_check_updates_label, R.id.tv_check_updates_description,
            R.id.menu_ui_mode, R.id.tv_ui_mode_label, R.id.tv_ui_mode_description
        };
        // Each id is looked up on its own. A missing view returns null and is skipped. The try
        // catches the cast failure when an id refers to a view of another type, so one bad entry
        // does not stop the remaining ones.
        for (int id : textViewIds) {
            try {
                TextView tv = view.findViewById(id);
                if (tv != null) tv.setTextColor(textColor);
            } catch (Exception ignored) {}
        }
        
        // Apply text color to CheckBoxes
        int[] checkBoxIds = {
            R.id.cb_parental, R.id.cb_auto, R.id.cb_remove_pin
        };
        // Same guarded pattern, applied to the checkboxes.
        for (int id : checkBoxIds) {
            try {
                CheckBox cb = view.findViewById(id);
                if (cb != null) cb.setTextColor(textColor);
            } catch (Exception ignored) {}
        }
        
        // Apply text color to RadioButtons
        int[] radioButtonIds = {
            R.id.radio_theme_dark, R.id.radio_theme_grey, R.id.radio_theme_light,
            R.id.radio_ui_modern, R.id.radio_ui_classic
        };
        // Same guarded pattern, applied to the radio buttons, including the UI mode radios, which
        // may be absent.
        for (int id : radioButtonIds) {
            try {
                RadioButton rb = view.findViewById(id);
                if (rb != null) rb.setTextColor(textColor);
            } catch (Exception ignored) {}
        }
        
        // Apply text color to EditText fields
        int[] editTextIds = {
            R.id.et_current_pin, R.id.et_new_pin, R.id.et_confirm_pin
        };
        // Same guarded pattern, applied to the PIN fields.
        for (int id : editTextIds) {
            try {
                EditText et = view.findViewById(id);
                if (et != null) et.setTextColor(textColor);
            } catch (Exception ignored) {}
        }
        // ========== END OF THEME COLOR APPLICATION ==========
        
        // ========== Initialize Auto Intro Tab view ==========
        TextView autoIntroTab = view.findViewById(R.id.auto_intro_tab);
        
        // ========== Initialize Language Tab view ==========
        TextView languageTab = view.findViewById(R.id.language_tab);
        
        // ========== Initialize Logout Tab view ==========
        TextView logoutTab = view.findViewById(R.id.logout_tab);

        // === PIN input fields ===
        currentPinInput = view.findViewById(R.id.et_current_pin);
        // The apply, cancel and change PIN handlers read these three fields, so they are assigned
        // before those listeners are attached further down.
        newPinInput = view.findViewById(R.id.et_new_pin);
        confirmPinInput = view.findViewById(R.id.et_confirm_pin);
        
        // ========== Initialize Clear Cache menu items ==========
        TextView clearCacheTab = view.findViewById(R.id.clear_cache_tab);
        TextView parentalLockTab = view.findViewById(R.id.parental_lock_tab);
        
        // === Initialize UI Components ===
        languageEnglishText = view.findViewById(R.id.language_option_english);
        languageArabicText = view.findViewById(R.id.language_option_arabic);
        // Initialize Hebrew language view
        languageHebrewText = view.findViewById(R.id.language_option_hebrew);
        // Hide Hebrew unless feature flag enabled in values/bools
        if (languageHebrewText != null) {
            // A boolean resource decides whether Hebrew is shown. The outer null check covers
            // layouts without that option, and later code also null-checks languageHebrewText
            // before using it.
            boolean showHebrew = getResources().getBoolean(R.bool.show_hebrew_language);
            if (!showHebrew) languageHebrewText.setVisibility(View.GONE); else languageHebrewText.setVisibility(View.VISIBLE);
        }
        languageMenu = view.findViewById(R.id.menu_language);
        
        parentalMenu = view.findViewById(R.id.menu_parental);
        clearCacheMenu = view.findViewById(R.id.menu_clear_cache);
        autoIntroMenu = view.findViewById(R.id.menu_auto_intro);
        themeMenu = view.findViewById(R.id.menu_theme);
        helpMenu = view.findViewById(R.id.menu_help);
        checkUpdatesMenu = view.findViewById(R.id.menu_check_updates);
        logoutMenu = view.findViewById(R.id.menu_logout);

        // Hide menu Clear Cache to remove it from UI flow
        if (clearCacheMenu != null) {
            // Clear cache is disabled in three ways: it cannot be reached by D-pad focus, cannot
            // be clicked and is not drawn. showSection still hides clearCacheView on each call.
            clearCacheMenu.setFocusable(false);
            clearCacheMenu.setClickable(false);
            clearCacheMenu.setVisibility(View.GONE);
        }

        // Status labels, filled further down from the stored days_left value and the phone number.
        daysRemainingText = view.findViewById(R.id.days_remaining_tv);
        versionText = view.findViewById(R.id.version_tv);
        phoneText = view.findViewById(R.id.phone_tv);

        // === Views ===
        parentalView = view.findViewById(R.id.parental_view);
        languageView = view.findViewById(R.id.language_view);
        pinView = view.findViewById(R.id.pin_view);
        clearCacheView = view.findViewById(R.id.clear_cache_view);
        stopAutoView = view.findViewById(R.id.stop_auto_view);
        themeView = view.findViewById(R.id.theme_view);
        helpView = view.findViewById(R.id.help_view);
        checkUpdatesView = view.findViewById(R.id.check_updates_view);
        logoutView = view.findViewById(R.id.logout_view);

        // === Check Updates Components ===
        checkUpdatesButton = view.findViewById(R.id.btn_check_updates);
        updateStatusText = view.findViewById(R.id.tv_update_status);
        if (checkUpdatesButton != null) {
            checkUpdatesButton.setOnClickListener(new ActionClickListener(this, 0));
        }

        // Optional in the layout; when it is null, both the text color adjustment and the
        // PIN-guarded click handler below are skipped.
        deleteUserDataButton =
                view.findViewById(R.id.btn_delete_user_data);
        
        RadioGroup themeRadioGroup = view.findViewById(R.id.radio_group_theme);
        themeDarkRadio = view.findViewById(R.id.radio_theme_dark);
        themeGreyRadio = view.findViewById(R.id.radio_theme_grey);
        themeLightRadio = view.findViewById(R.id.radio_theme_light);
        // Set selected theme based on preference
        String theme = settingsRepo.repository.getAppTheme();
        // Only "dark" and "light" select their own radio; any other value falls back to Grey.
        // equals is called on the literal, so a null theme does not throw.
        if ("dark".equals(theme)) {
            themeDarkRadio.setChecked(true);
        } else if ("light".equals(theme)) {
            themeLightRadio.setChecked(true);
        } else {
            themeGreyRadio.setChecked(true);
        }
        // Adjust button text color for Delete User Data to ensure readability on light theme
        if (deleteUserDataButton != null) {
            // Black text on the light theme and white otherwise, so a grey or unknown theme gets
            // white, in line with the Grey fallback above.
            if ("light".equals(theme)) {
                deleteUserDataButton.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                deleteUserDataButton.setTextColor(getResources().getColor(android.R.color.white));
            }
        }

        // UI Mode (Classic/Modern) controls
        uiModeMenu = view.findViewById(R.id.menu_ui_mode);
        uiModeView = view.findViewById(R.id.ui_mode_view);
        RadioGroup uiModeRadioGroup = view.findViewById(R.id.radio_group_ui_mode);
        uiModernRadio = view.findViewById(R.id.radio_ui_modern);
        uiClassicRadio = view.findViewById(R.id.radio_ui_classic);
        // Same pattern as the theme: only "classic" checks Classic, and any other value, including
        // an unset one, checks Modern.
        String currentUiMode = settingsRepo.repository.getUiMode();
        if (uiModernRadio != null && uiClassicRadio != null) {
            if ("classic".equals(currentUiMode)) {
                uiClassicRadio.setChecked(true);
            } else {
                uiModernRadio.setChecked(true);
            }
        }
        if (uiModernRadio != null) {
            // These are click listeners, not checked-change listeners, so the pre-check above does
            // not call selectUiMode. selectUiMode itself ignores a click on the mode that is
            // already stored.
            uiModernRadio.setOnClickListener(v -> selectUiMode("modern"));
        }
        if (uiClassicRadio != null) {
            uiClassicRadio.setOnClickListener(v -> selectUiMode("classic"));
        }
        
        // Layout direction controls
        layoutDirectionMenu = view.findViewById(R.id.menu_layout_direction);
        layoutDirectionView = view.findViewById(R.id.layout_direction_view);
        RadioGroup layoutDirectionRadioGroup = view.findViewById(R.id.radio_group_layout_direction);
        layoutAutoRadio = view.findViewById(R.id.radio_layout_auto);
        layoutLtrRadio = view.findViewById(R.id.radio_layout_ltr);
        layoutRtlRadio = view.findViewById(R.id.radio_layout_rtl);
        // The direction defaults to "auto" when unset, and any value other than "ltr" or "rtl"
        // checks Auto.
        String currentLayoutDirection = settingsRepo.repository.prefs.getStringOrDefault("layout_direction", "auto");
        if (layoutAutoRadio != null && layoutLtrRadio != null && layoutRtlRadio != null) {
            if ("ltr".equals(currentLayoutDirection)) {
                layoutLtrRadio.setChecked(true);
            } else if ("rtl".equals(currentLayoutDirection)) {
                layoutRtlRadio.setChecked(true);
            } else {
                layoutAutoRadio.setChecked(true);
            }
        }
        if (layoutAutoRadio != null) {
            layoutAutoRadio.setOnClickListener(new ViewClickHandler(this, 5));
        }
        if (layoutLtrRadio != null) {
            layoutLtrRadio.setOnClickListener(v -> {
                // Writes the value and schedules a restart only when the stored direction differs.
                // For example, with "auto" stored, clicking LTR stores "ltr", shows the restart
                // toast and recreates the activity 500 ms later. Clicking LTR again does nothing.
                if (!"ltr".equals(settingsRepo.repository.prefs.getString("layout_direction", "auto"))) {
                    settingsRepo.repository.prefs.putString("layout_direction", "ltr");
                    Toast.makeText(getContext(), R.string.ui_mode_restart_message, Toast.LENGTH_SHORT).show();
                    scheduleDelayedUpdate();
                }
            });
        }
        if (layoutRtlRadio != null) {
            layoutRtlRadio.setOnClickListener(new ActionClickListener(this, 1));
        }
        
        // Hide the QR block when QR support is disabled
        if (!getResources().getBoolean(R.bool.show_qr_support)) {
            // The QR image's parent is hidden rather than the image alone, so the whole block that
            // contains it disappears.
            View qr = view.findViewById(R.id.iv_help_qr);
            if (qr != null) {
                View parent2 = (View) qr.getParent();
                if (parent2 != null) parent2.setVisibility(View.GONE);
            }
        }
        
        // Section availability comes from resources
        boolean showHelp = getResources().getBoolean(R.bool.show_help_section);
        // The three section flags come from boolean resources, so their values can differ per
        // resource configuration.
        boolean showTheme = getResources().getBoolean(R.bool.show_theme_section);
        boolean showUiMode = getResources().getBoolean(R.bool.show_ui_mode_section);

        // Hide Help when disabled
        if (!showHelp) {
            // A hidden menu item is also made non-focusable so that D-pad navigation skips it.
            if (helpMenu != null) {
                helpMenu.setVisibility(View.GONE);
                helpMenu.setFocusable(false);
            }
            // The Help panel is hidden as well, and the next lines point UP from Language back at
            // Language itself, so focus cannot move to the missing Help item.
            if (helpView != null) helpView.setVisibility(View.GONE);
            // Keep UP from Language on Language
            if (languageMenu != null)
                languageMenu.setNextFocusUpId(R.id.menu_language);
        }
        // Hide Theme when disabled
        if (!showTheme) {
            if (themeMenu != null) {
                themeMenu.setVisibility(View.GONE);
                themeMenu.setFocusable(false);
            }
            if (themeView != null) themeView.setVisibility(View.GONE);
        }
        // Hide UI Mode when disabled
        if (!showUiMode) {
            // Same hiding pattern for UI mode; the layout direction item has no such flag.
            if (uiModeMenu != null) {
                uiModeMenu.setVisibility(View.GONE);
                uiModeMenu.setFocusable(false);
            }
            if (uiModeView != null) uiModeView.setVisibility(View.GONE);
        }
        // Default to showing Help tab content when enabled
        showSection(showHelp ? "help" : "language");
        
        // Assigned after the initial showSection call. showSection touches logoutButton only in
        // its logout case and null-checks it there, so that earlier call does not fail.
        changePinButton = view.findViewById(R.id.tv_change_pen);
        logoutButton = view.findViewById(R.id.btn_logout);
        // Auto Intro tab
        autoIntroCheck = view.findViewById(R.id.cb_auto);
        // Parental tab
        parentalCheck = view.findViewById(R.id.cb_parental);
        removePinCheck = view.findViewById(R.id.cb_remove_pin);

        TextView daysLeftText = view.findViewById(R.id.textView2);
        daysLeftText.setText(settingsRepo.repository.prefs.getString("days_left"));
        // Pre-checked before HideContentListener is attached further down, so this setChecked does
        // not open the PIN dialog.
        parentalCheck.setChecked(settingsRepo.isHideContent());
        // Set initial state for remove PIN checkbox based on saved preference
        boolean pinRequired = settingsRepo.repository.prefs.sharedPreferences.getBoolean("pin_required", true);
        // Set before RemovePinListener is attached further down, for the same reason as the
        // parental checkbox.
        removePinCheck.setChecked(!pinRequired); // if pin required is false, checkbox should be checked
        phoneNumberText = view.findViewById(R.id.phoneNumberTextview);
        TextView versionNameText = view.findViewById(R.id.text_version_name);
        // The version label is built from the version string resource plus a fixed version name.
        versionNameText.setText(String.format("%s %s", getString(R.string.version), "6.7.5"));

        String daysLeft = settingsRepo.repository.prefs.getString("days_left");
        String phoneNumber = settingsRepo.repository.getPhoneNumber();

        // Formats the phone number into the phone string resource; phoneText below receives the
        // same text.
        phoneNumberText.setText(getString(R.string.phone, settingsRepo.repository.getPhoneNumber()));

        daysRemainingText.setText(g_2.i(daysLeft, " ").append(getString(R.string.days_left)).toString());
        versionText.setText(getString(R.string.version) + " 6.7.5");
        phoneText.setText(getString(R.string.phone, phoneNumber));

        // The dialog gets an anonymous LogoutListener that overrides nothing, which the language
        // allows only if every method of that interface has a default body. The dialog's behavior
        // therefore comes from those defaults.
        logoutButton.setOnClickListener(v -> {
            LogoutDialogFragment dialog = new LogoutDialogFragment();
            dialog.logoutListener = new LogoutListener() {};
            dialog.show(getActivity().getSupportFragmentManager(), "fragment_resume");
        });
        // Ask for the PIN when user presses the Delete User Data button
        if (deleteUserDataButton != null) {
            // Deleting user data is guarded by the same PasswordDialog used by the checkboxes, and
            // PinDialogCallback receives its result.
            deleteUserDataButton.setOnClickListener(v -> {
                PasswordDialog pass = new PasswordDialog();
                pass.listener = new PinDialogCallback(SettingsFragment.this);
                pass.show(getActivity().getSupportFragmentManager(), "PasswordDialog");
            });
        }
        // Only user toggles reach this listener, because the box was pre-checked earlier. When
        // HideContentPasswordCallback reverts the box after a wrong PIN or a cancel, it detaches
        // and then reattaches this same listener.
        parentalCheck.setOnCheckedChangeListener(new HideContentListener(this));
        autoIntroCheck.setChecked(settingsRepo.repository.prefs.sharedPreferences.getBoolean("auto_intro", true));
        // Auto intro is saved at once with no PIN. Its read above defaults to true, so an unset
        // preference shows as checked.
        autoIntroCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settingsRepo.repository.prefs.putBoolean("auto_intro", isChecked);
            Toast.makeText(getContext(), "Settings Saved", Toast.LENGTH_SHORT).show();
        });

        // RemovePinPasswordCallback stores pin_required as the inverse of the new checked state,
        // matching the inversion used for the pre-check.
        removePinCheck.setOnCheckedChangeListener(new RemovePinListener(this));
        changePinButton.setOnClickListener(new ChangePinClickListener(this));
        // KeyLoggingListener always returns false, so key events still reach the button's normal
        // handling, including the click that opens the PIN panel.
        changePinButton.setOnKeyListener(new KeyLoggingListener());
        // Apply button handler for PIN change
        Button applyPinButton = view.findViewById(R.id.btn_apply_pin);
        // Checks run in this order: all three fields non-empty, current PIN equal to the stored
        // parental PIN, then new PIN equal to confirm. Only then is savePinCode called, on the IO
        // scheduler, with the result delivered on the main thread to PinResultConsumer or
        // ErrorHandlerConsumer. For example, current "1234" with stored "1234", new "5555" and
        // confirm "5556" passes the PIN check and shows the mismatch dialog.
        applyPinButton.setOnClickListener(v -> {
            String currentPin = currentPinInput.getText().toString();
            String newPin = newPinInput.getText().toString();
            String confirmPin = confirmPinInput.getText().toString();

            // Validate inputs
            if (currentPin.isEmpty() || newPin.isEmpty() || confirmPin.isEmpty()) {
                // Any empty field ends the handler silently, without a dialog.
                return;
            }

            // First, check current PIN against saved PIN
            String savedPin = settingsRepo.getParentalPin();
            // A plain string comparison; if the stored PIN is null, equals returns false and the
            // error dialog is shown.
            if (!currentPin.equals(savedPin)) {
                // Wrong current PIN
                PinErrorDialog errorDialog = new PinErrorDialog();
                errorDialog.errorMessage = "Current PIN is incorrect";
                errorDialog.okListener = new PinMismatchCallback(this, "Authentication Failed");
                errorDialog.show(getActivity().getSupportFragmentManager(), "PinErrorDialog");
                return;
            }

            // Then check if new pin matches confirm pin
            if (!newPin.equals(confirmPin)) {
                // Show PIN mismatch error
                PinErrorDialog errorDialog = new PinErrorDialog();
                errorDialog.errorMessage = "New PIN and Confirm PIN don't match";
                errorDialog.okListener = new PinMismatchCallback(this, "PIN Mismatch");
                errorDialog.show(getActivity().getSupportFragmentManager(), "PinErrorDialog");
                return;
            }

            // Current PIN is correct AND PINs match - call API to save PIN
            syncRequest.savePinCode(newPin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PinResultConsumer(this, newPin, 1), new ErrorHandlerConsumer(this, 10));
        });
        // The cancel button clears the PIN change and restores the UI state
        Button cancelPinButton = view.findViewById(R.id.btn_cancel_pin);
        // The cancel listener clears the PIN fields at once and hides pinView later, through the
        // runnable it posts.
        cancelPinButton.setOnClickListener(new CancelPinClickListener(this));


        // Shared by the menu items. Gaining focus shows the matching panel, so moving the D-pad
        // through the menu previews each section, while losing focus changes nothing. An id with
        // no case, such as the clear cache item, leaves the panels as they are.
        View.OnFocusChangeListener onFocus = (v, hasFocus) -> {
            String resourceName = "unknown";
            try {
                // getResourceEntryName throws for a view with no id, and the catch keeps "unknown"
                // in that case.
                resourceName = getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
            }

            if (hasFocus) {
                // Update UI based on focused menu item
                switch (v.getId()) {
                    case R.id.menu_language:
                        showSection("language");
                        break;
                    case R.id.menu_parental:
                        showSection("parental");
                        break;
                    case R.id.menu_auto_intro:
                        showSection("auto_intro");
                        break;
                    case R.id.menu_theme:
                        showSection("theme");
                        break;
                    case R.id.menu_ui_mode:
                        showSection("ui_mode");
                        break;
                    case R.id.menu_layout_direction:
                        showSection("layout_direction");
                        break;
                    case R.id.menu_check_updates:
                        showSection("check_updates");
                        break;
                    case R.id.menu_help:
                        showSection("help");
                        break;
                    // Focusing Logout runs the logout branch of showSection, which briefly makes
                    // the logout button unfocusable.
                    case R.id.menu_logout:
                        showSection("logout");
                        break;
                    default:
                        break;
                }
            }
        };

        // Clicking a menu item moves focus to the first control of its panel. Logout has no case
        // here, so clicking the logout item leaves focus on the menu.
        View.OnClickListener moveToContent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                switch (id) {
                    case R.id.menu_language:
                        // Focus the first language option (English)
                        languageEnglishText.requestFocus();
                        break;
                    case R.id.menu_parental:
                        parentalCheck.requestFocus();
                        break;
                    case R.id.menu_auto_intro:
                        if (autoIntroCheck != null) autoIntroCheck.requestFocus();
                        break;
                    case R.id.menu_theme:
                        // Focus on the Dark radio in the right panel
                        themeDarkRadio.requestFocus();
                        break;
                    case R.id.menu_ui_mode:
                        if (uiModernRadio != null) uiModernRadio.requestFocus();
                        break;
                    case R.id.menu_layout_direction:
                        if (layoutAutoRadio != null) layoutAutoRadio.requestFocus();
                        break;
                    case R.id.menu_check_updates:
                        if (checkUpdatesButton != null) checkUpdatesButton.requestFocus();
                        break;
                    case R.id.menu_help:
                        // For help, move focus to the QR image
                        View qr = v.getRootView().findViewById(R.id.iv_help_qr);
                        if (qr != null) {
                            qr.requestFocus();
                        }
                        break;
                }
            }
        };

        // Set focus listeners for all menu items (single registration)
        helpMenu.setOnFocusChangeListener(onFocus);

        languageMenu.setOnFocusChangeListener(onFocus);

        themeMenu.setOnFocusChangeListener(onFocus);
        if (autoIntroMenu != null) autoIntroMenu.setOnFocusChangeListener(onFocus);
        if (uiModeMenu != null) uiModeMenu.setOnFocusChangeListener(onFocus);
        if (layoutDirectionMenu != null) layoutDirectionMenu.setOnFocusChangeListener(onFocus);
        parentalMenu.setOnFocusChangeListener(onFocus);
        if (checkUpdatesMenu != null) checkUpdatesMenu.setOnFocusChangeListener(onFocus);
        logoutMenu.setOnFocusChangeListener(onFocus);

        // Set moveToContent listeners for menu items
        helpMenu.setOnClickListener(moveToContent);

        languageMenu.setOnClickListener(moveToContent);

        themeMenu.setOnClickListener(moveToContent);
        if (autoIntroMenu != null) autoIntroMenu.setOnClickListener(moveToContent);
        if (uiModeMenu != null) uiModeMenu.setOnClickListener(moveToContent);
        if (layoutDirectionMenu != null) layoutDirectionMenu.setOnClickListener(moveToContent);
        parentalMenu.setOnClickListener(moveToContent);
        if (checkUpdatesMenu != null) checkUpdatesMenu.setOnClickListener(moveToContent);
        logoutMenu.setOnClickListener(moveToContent);

        // Enable help menu when the help section is shown
        if (helpMenu != null && getResources().getBoolean(R.bool.show_help_section)) {
            helpMenu.setVisibility(View.VISIBLE);
            helpMenu.setEnabled(true);
            helpMenu.setFocusable(true);
            helpMenu.setClickable(true);
            helpMenu.setFocusableInTouchMode(true);
        }
        // Query menu focusability (results unused)
        if (languageMenu != null) languageMenu.isFocusable();
        if (parentalMenu != null) parentalMenu.isFocusable();
        if (themeMenu != null) themeMenu.isFocusable();
        if (autoIntroMenu != null) autoIntroMenu.isFocusable();
        if (helpMenu != null) {
            helpMenu.isFocusable();
        }
        if (logoutMenu != null) logoutMenu.isFocusable();
        if (helpMenu != null) {
            helpMenu.post(new Runnable() {
                @Override
                public void run() {
                    // Post-layout state queries (results unused)
                    helpMenu.isFocusable();
                    helpMenu.isEnabled();
                    helpMenu.getVisibility();
                    helpMenu.getOnFocusChangeListener();
                    helpMenu.getWidth();
                    helpMenu.getHeight();
                }
            });
        }
        // Key listeners for menu navigation
        KeyNavListener keyNavListener = new KeyNavListener(this, 4);
        helpMenu.setOnKeyListener(keyNavListener);
        languageMenu.setOnKeyListener(keyNavListener);
        parentalMenu.setOnKeyListener(keyNavListener);
        clearCacheMenu.setOnKeyListener(keyNavListener);
        autoIntroMenu.setOnKeyListener(keyNavListener);
        themeMenu.setOnKeyListener(keyNavListener);
        if (uiModeMenu != null) uiModeMenu.setOnKeyListener(keyNavListener);
        if (layoutDirectionMenu != null) layoutDirectionMenu.setOnKeyListener(keyNavListener);
        if (checkUpdatesMenu != null) checkUpdatesMenu.setOnKeyListener(keyNavListener);
        logoutMenu.setOnKeyListener(keyNavListener);
        
        // Language options click handlers
        languageEnglishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check leaves the options inert when no listener was supplied; the
                // Arabic and Hebrew options below follow the same rule.
                if (languageListener != null) {
                    languageListener.onLanguageSelected("en");
                }
            }
        });
        
        languageArabicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languageListener != null) {
                    languageListener.onLanguageSelected("ar");
                }
            }
        });
        if (languageHebrewText != null) {
            languageHebrewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (languageListener != null) {
                        languageListener.onLanguageSelected("he");
                    }
                }
            });
        }
        
        // Theme options listeners
        themeDarkRadio.setOnClickListener(new View.OnClickListener() {
            // The preference is written before recreate() so that the new activity, and this
            // fragment's radio pre-check, read the new theme. getActivity() is null-checked for when the
            // fragment is detached.
            @Override
            public void onClick(View v) {
                settingsRepo.repository.prefs.putString("app_theme", "dark");
                Toast.makeText(getContext(), "Theme changed to Dark", Toast.LENGTH_SHORT).show();
                // Recreate activity to apply theme everywhere
                if (getActivity() != null)
                    getActivity().recreate();
            }
        });
        
        themeGreyRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same write-then-recreate order as Dark.
                settingsRepo.repository.prefs.putString("app_theme", "grey");
                Toast.makeText(getContext(), "Theme changed to Grey", Toast.LENGTH_SHORT).show();
                if (getActivity() != null)
                    getActivity().recreate();
            }
        });
        
        themeLightRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsRepo.repository.prefs.putString("app_theme", "light");
                Toast.makeText(getContext(), "Theme changed to Light", Toast.LENGTH_SHORT).show();
                if (getActivity() != null)
                    getActivity().recreate();
            }
        });

        // Key listeners for content items
        KeyEventListener keyListener = new KeyEventListener(this, 2);
        languageEnglishText.setOnKeyListener(keyListener);
        languageArabicText.setOnKeyListener(keyListener);
        if (languageHebrewText != null)
            languageHebrewText.setOnKeyListener(keyListener);
        parentalCheck.setOnKeyListener(keyListener);
        autoIntroCheck.setOnKeyListener(keyListener);

        themeDarkRadio.setOnKeyListener(keyListener);
        themeGreyRadio.setOnKeyListener(keyListener);
        themeLightRadio.setOnKeyListener(keyListener);
        if (uiModernRadio != null) uiModernRadio.setOnKeyListener(keyListener);
        if (uiClassicRadio != null) uiClassicRadio.setOnKeyListener(keyListener);

        logoutButton.setOnKeyListener(keyListener);
        currentPinInput.setOnKeyListener(keyListener);
        newPinInput.setOnKeyListener(keyListener);
        confirmPinInput.setOnKeyListener(keyListener);

        // Scale up Settings fonts on devices without the leanback feature
        if (!getActivity().getPackageManager().hasSystemFeature("android.software.leanback")) {

            // Left menu items
            setLargeTextStyle(languageMenu);
            // On devices without the leanback feature, menu items get 20sp text and a 60dp row
            // through setLargeTextStyle; the content rows below get 18sp text and a 56dp row.
            setLargeTextStyle(parentalMenu);
            if (clearCacheMenu != null) {
                setLargeTextStyle(clearCacheMenu);
            }
            setLargeTextStyle(autoIntroMenu);
            setLargeTextStyle(themeMenu);
            setLargeTextStyle(logoutMenu);

            // Right content items — options (language, theme)
            if (languageEnglishText != null) {
                languageEnglishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(languageEnglishText);
            }
            if (languageArabicText != null) {
                languageArabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(languageArabicText);
            }
            if (languageHebrewText != null) {
                languageHebrewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(languageHebrewText);
            }
            // Checkboxes and radio buttons
            if (parentalCheck != null) {
                parentalCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(parentalCheck);
            }
            if (removePinCheck != null) {
                removePinCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(removePinCheck);
            }
            if (autoIntroCheck != null) {
                autoIntroCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(autoIntroCheck);
            }
            if (themeDarkRadio != null) {
                themeDarkRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(themeDarkRadio);
            }
            if (themeGreyRadio != null) {
                themeGreyRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(themeGreyRadio);
            }
            if (themeLightRadio != null) {
                themeLightRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setTextRowHeight(themeLightRadio);
            }
            // Buttons — fixed height and 18sp
            if (changePinButton != null) {
                // The buttons go through setButtonHeight, which requires their layout params to be
                // margin params.
                changePinButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setButtonHeight(changePinButton);
            }
            if (logoutButton != null) {
                logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                setButtonHeight(logoutButton);
            }
            // Status labels
            if (daysRemainingText != null) daysRemainingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (versionText != null) versionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (phoneText != null) phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

    }

    /**
     * Converts 56dp to pixels using the display density and truncates the result. For example,
     * density 1.5 gives 84 px and density 2.625 gives 147 px. Only the height in the existing
     * layout params changes.
     */
    public final void setTextRowHeight(TextView tv) {
        if (tv == null) return;
        // Set consistent height for all text items to match buttons
        float scale = getResources().getDisplayMetrics().density;
        int h = (int) (56 * scale);  // 56dp height to match buttons
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.height = h;
        tv.setLayoutParams(lp);
    }

    /**
     * Sets 20sp text and a 60dp row. The int cast drops the fraction, so density 2.0 gives 120 px
     * and density 1.33 gives 79 px (79.8 truncated).
     */
    public final void setLargeTextStyle(TextView tv) {
        if (tv == null) return;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        float scale = getResources().getDisplayMetrics().density;
        int h = (int) (60 * scale);
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.height = h;
        tv.setLayoutParams(lp);
    }

    /**
     * The cast requires the button's parent to supply MarginLayoutParams, otherwise it throws
     * ClassCastException. The height becomes 56dp in pixels, for example 112 px at density 2.0.
     */
    public final void setButtonHeight(Button button) {
        if (button == null) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        float scale = getResources().getDisplayMetrics().density;
        int h = (int) (56 * scale);
        lp.height = h;
        button.setLayoutParams(lp);
    }

    /**
     * Returns the full resource name in package:type/entry form. For an unknown id it returns
     * "unknown_" followed by the id in decimal, for example "unknown_0" for 0.
     */
    public final String getResourceNameSafe(int resId) {
        try {
            return getResources().getResourceName(resId);
        } catch (Exception e) {
            return "unknown_" + resId;
        }
    }

    // Enables or disables the legacy UI on the server
    public final void setLegacyUiEnabled(boolean enabled) {
        // Takes the token and network client from the shared AppRepository instance rather than
        // from settingsRepo.
        AppRepository repository = AppRepository.getInstance(requireContext());
        Single<ResponseBody> single;
        // Both branches build the bearer header the same way; they differ only in the endpoint
        // called and in the success and error side effects attached to it.
        if (enabled) {
            String token = repository.getToken();
            AuthRepository apiClient = repository.network;
            String bearer = g_2.h(apiClient, "Bearer ", token);
            single = apiClient.apiCodeAuth.enableLegacyUi(bearer)
                    .doOnSuccess(new ResponseLogger(apiClient, 1))
                    .doOnError(new ErrorHandlerConsumer(apiClient, 6));
        } else {
            String token = repository.getToken();
            AuthRepository apiClient = repository.network;
            String bearer = g_2.h(apiClient, "Bearer ", token);
            single = apiClient.apiCodeAuth.disableLegacyUi(bearer)
                    .doOnSuccess(new HttpErrorLogger(apiClient, 1))
                    .doOnError(new ResponseHandler(apiClient, 9));
        }
        // Nothing is sent until subscribe. The request runs on the IO scheduler, and the two
        // consumers receive the outcome on the main thread.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorConsumer2(4), new ErrorConsumer(2));
    }

    /**
     * Hides each panel, then shows only the named one, so an unknown name such as "clear_cache"
     * leaves all panels hidden. pinView is hidden as well, which means moving focus along the menu
     * closes an open PIN change panel.
     */
    public final void showSection(String section) {
        languageView.setVisibility(View.GONE);
        parentalView.setVisibility(View.GONE);
        pinView.setVisibility(View.GONE);
        clearCacheView.setVisibility(View.GONE);
        stopAutoView.setVisibility(View.GONE);
        themeView.setVisibility(View.GONE);
        if (uiModeView != null) uiModeView.setVisibility(View.GONE);
        if (layoutDirectionView != null) layoutDirectionView.setVisibility(View.GONE);
        if (helpView != null) helpView.setVisibility(View.GONE);
        if (checkUpdatesView != null) checkUpdatesView.setVisibility(View.GONE);
        logoutView.setVisibility(View.GONE);
        
        // Show only the selected section
        switch (section) {
            case "language":
                languageView.setVisibility(View.VISIBLE);
                break;
            case "parental":
                parentalView.setVisibility(View.VISIBLE);
                break;
            // The auto intro item maps to stopAutoView.
            case "auto_intro":
                stopAutoView.setVisibility(View.VISIBLE);
                break;
            case "theme":
                themeView.setVisibility(View.VISIBLE);
                break;
            case "ui_mode":
                if (uiModeView != null) uiModeView.setVisibility(View.VISIBLE);
                break;
            case "layout_direction":
                if (layoutDirectionView != null) layoutDirectionView.setVisibility(View.VISIBLE);
                break;
            case "help":
                if (helpView != null) helpView.setVisibility(View.VISIBLE);
                break;
            case "check_updates":
                if (checkUpdatesView != null) checkUpdatesView.setVisibility(View.VISIBLE);
                break;
            // The button is made unfocusable so that showing the panel does not pull focus into
            // it, and it becomes focusable again after 100 ms. Meanwhile, focus is posted back to
            // the logout menu item.
            case "logout":
                logoutView.setVisibility(View.VISIBLE);
                // Prevent button from getting focus when logout section is shown
                if (logoutButton != null) {
                    logoutButton.setFocusable(false);
                    logoutButton.setFocusableInTouchMode(false);
                    
                    // Make the button focusable again after a short delay
                    logoutButton.postDelayed(() -> {
                        if (logoutButton != null) {
                            logoutButton.setFocusable(true);
                            logoutButton.setFocusableInTouchMode(true);
                        }
                    }, 100);
                }
                // Set focus to logout menu item instead
                if (logoutMenu != null) {
                    // Posted so that the focus request runs after the visibility change has been
                    // processed.
                    logoutMenu.post(() -> logoutMenu.requestFocus());
                }
                break;
        }
    }

    /**
     * Recreates the activity 500 ms later so the toast is seen first. The null check skips the
     * recreate if the fragment has been detached by then. A Handler built without arguments binds
     * to the calling thread's looper, which is the main thread when this is called from a click.
     */
    public final void scheduleDelayedUpdate() {
        new Handler().postDelayed(() -> {
            if (getActivity() != null) getActivity().recreate();
        }, 500);
    }

    // Stores the UI mode the next start opens ("classic" makes the intro route to the classic
    // home) and tells the server whether the legacy UI is in use.
    public final void selectUiMode(String mode) {
        // Does nothing when the mode is already stored, so clicking the checked radio again sends
        // no request. For example, with "modern" stored, clicking Classic stores "classic", calls
        // setLegacyUiEnabled(true) and shows the restart toast. Unlike the layout direction
        // change, it schedules no recreate.
        if (!mode.equals(settingsRepo.repository.getUiMode())) {
            settingsRepo.repository.prefs.putString("ui_mode", mode);
            setLegacyUiEnabled("classic".equals(mode));
            Toast.makeText(getContext(), R.string.ui_mode_restart_message, Toast.LENGTH_SHORT).show();
        }
    }

}
