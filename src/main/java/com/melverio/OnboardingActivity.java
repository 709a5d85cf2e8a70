/*
 * Runs the first-launch flow on two screens in one layout: a language picker and a welcome screen.
 * Picking Arabic or English saves and applies the language, sets the text direction and fades the
 * picker out. Back from the welcome screen fades it out and the picker back in, with focus on the
 * last chosen language. Get Started marks onboarding complete in shared preferences and opens the
 * login activity as a fresh task, while all resources resolve against a forced television,
 * extra-large configuration.
 */
package com.melverio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.handlers.AppRepository;
import app.handlers.FadeInAnimationListener;
import app.handlers.FocusChangeListener;
import app.handlers.FocusListener;
import app.handlers.OnboardingFocusListener;
import app.handlers.OnboardingFocusListener2;
import app.handlers.ViewClickHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.ui.LocaleUtils;

/**
 * First-launch onboarding: a language selection screen followed by a welcome screen.
 */
public class OnboardingActivity extends AppCompatActivity {

    public static final int INITIAL_CODE = 0;
    public ImageView logoImage;
    public ImageView welcomeLogoImage;
    public ConstraintLayout languageScreen;
    public ConstraintLayout welcomeScreen;
    public LinearLayout arabicButton;
    public LinearLayout englishButton;
    public LinearLayout getStartedButton;
    public LinearLayout backButton;
    public TextView enjoyTitleText;
    public TextView enjoyMessageText;
    public TextView settingsHintText;
    public TextView supportHintText;
    public TextView getStartedText;
    public TextView backText;
    public AppRepository preferences;
    /**
     * Last language picked, "en" until a button is clicked; showLanguageScreen uses it to choose
     * which button gets focus back.
     */
    public String languageCode = "en";

    @Override
    public final void attachBaseContext(Context newBase) {
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        // With smallestScreenWidthDp at 960, width-qualified resources resolve as if the screen
        // were 960 dp wide on its shortest side, whatever the device reports.
        override.smallestScreenWidthDp = 960;
        // Force an extra-large, television-type configuration while keeping
        // all other configuration bits.
        override.screenLayout = (override.screenLayout & ~Configuration.SCREENLAYOUT_SIZE_MASK) | Configuration.SCREENLAYOUT_SIZE_XLARGE;
        // Each mask clears only the 4-bit size or type field before the new value is OR-ed in. For
        // example, a screenLayout of 0x12 (normal size, not long) becomes 0x14, and a uiMode of
        // 0x11 (normal type, night off) becomes 0x14.
        override.uiMode = (override.uiMode & ~Configuration.UI_MODE_TYPE_MASK) | Configuration.UI_MODE_TYPE_TELEVISION;
        Context ctx = newBase.createConfigurationContext(override);
        int acsdp = ctx.getResources().getConfiguration().smallestScreenWidthDp;
        super.attachBaseContext(ctx);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive sticky lets a swipe reveal the bars briefly without leaving full screen; it
        // exists only from KitKat on, so older releases get fullscreen with hidden navigation.
        int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_onboarding);

        preferences = AppRepository.getInstance(this);
        languageScreen = findViewById(R.id.language_screen);
        welcomeScreen = findViewById(R.id.welcome_screen);
        arabicButton = findViewById(R.id.btn_arabic);
        englishButton = findViewById(R.id.btn_english);
        getStartedButton = findViewById(R.id.btn_get_started);
        backButton = findViewById(R.id.btn_back);
        logoImage = findViewById(R.id.iv_logo);
        welcomeLogoImage = findViewById(R.id.iv_logo_welcome);
        enjoyTitleText = findViewById(R.id.tv_enjoy_title);
        enjoyMessageText = findViewById(R.id.tv_enjoy_message);
        settingsHintText = findViewById(R.id.tv_settings_hint);
        supportHintText = findViewById(R.id.tv_support_hint);
        getStartedText = findViewById(R.id.tv_get_started);
        backText = findViewById(R.id.tv_back);

        // Language screen logo — bigger image
        RequestOptions langOptions = new RequestOptions()
                .override(560, 280) // Bigger image
                .fitCenter();
        // Welcome screen logo — smaller
        RequestOptions welcomeOptions = new RequestOptions()
                .override(400, 200) // Smaller
                .fitCenter();

        // The same drawable is loaded twice: decoded at 560x280 for the picker and 400x200 for the
        // welcome screen, each fitted inside its bounds without cropping.
        Glide.with(this)
                .load(R.drawable.showtvfull)
                .apply(langOptions)
                .into(logoImage);

        Glide.with(this)
                .load(R.drawable.showtvfull)
                .apply(welcomeOptions)
                .into(welcomeLogoImage);

        // Both language buttons go through applyLanguage, which also starts the picker's fade-out.
        arabicButton.setOnClickListener(v -> applyLanguage("ar"));
        arabicButton.setOnFocusChangeListener(new OnboardingFocusListener(this));

        englishButton.setOnClickListener(v -> applyLanguage("en"));
        englishButton.setOnFocusChangeListener(new FocusChangeListener(this, 0));

        // The flag is written with apply, which saves in the background; the task flags then clear
        // this activity's task, so Back cannot return to onboarding.
        getStartedButton.setOnClickListener(v -> {
            // Onboarding is done: the intro routes straight to the login screen from now on.
            preferences.getPrefs().sharedPreferences.edit().putBoolean("onboarding_complete", true).apply();
            startActivity(new Intent(this, loginFailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
        getStartedButton.setOnFocusChangeListener(new FocusListener(this, 0));

        backButton.setOnClickListener(new ViewClickHandler(this, 0));
        backButton.setOnFocusChangeListener(new OnboardingFocusListener2(this));

        // Focus starts on Arabic, and the next-focus ids pair the two language buttons and the
        // back and Get Started buttons for D-pad left and right.
        arabicButton.requestFocus();
        arabicButton.setNextFocusRightId(R.id.btn_english);
        englishButton.setNextFocusLeftId(R.id.btn_arabic);
        backButton.setNextFocusRightId(R.id.btn_get_started);
        getStartedButton.setNextFocusLeftId(R.id.btn_back);
    }

    /**
     * Fades the welcome screen out over 300 ms, and only once that ends swaps visibility and fades
     * the language screen in over 400 ms; setFillAfter holds the faded screen at zero alpha until
     * it is hidden.
     */
    public final void showLanguageScreen() {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                welcomeScreen.setVisibility(View.GONE);
                languageScreen.setVisibility(View.VISIBLE);
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(400);
                fadeIn.setFillAfter(true);
                languageScreen.startAnimation(fadeIn);
                // After picking Arabic the user lands back on Arabic; any other value, including
                // the "en" default, focuses English.
                if ("ar".equals(languageCode)) {
                    arabicButton.requestFocus();
                } else {
                    englishButton.requestFocus();
                }
            }
        });
        welcomeScreen.startAnimation(fadeOut);
    }

    /**
     * Records, saves and applies the chosen code, fills the welcome texts, then fades the language
     * screen out over 300 ms; what happens when the fade ends is left to FadeInAnimationListener.
     */
    public final void applyLanguage(String language) {
        languageCode = language;
        preferences.setLanguage(language);
        LocaleUtils.applyLocale(this, language);
        // Both branches set the same string resources; only the welcome screen's layout direction
        // differs, right-to-left for "ar" and left-to-right for any other code.
        if ("ar".equals(language)) {
            enjoyTitleText.setText(R.string.onboarding_enjoy_title);
            enjoyMessageText.setText(R.string.onboarding_enjoy_message);
            settingsHintText.setText(R.string.onboarding_settings_hint);
            supportHintText.setText(R.string.onboarding_support_hint);
            getStartedText.setText(R.string.onboarding_get_started);
            backText.setText(R.string.onboarding_back);
            welcomeScreen.setLayoutDirection(ConstraintLayout.LAYOUT_DIRECTION_RTL);
        } else {
            enjoyTitleText.setText(R.string.onboarding_enjoy_title);
            enjoyMessageText.setText(R.string.onboarding_enjoy_message);
            settingsHintText.setText(R.string.onboarding_settings_hint);
            supportHintText.setText(R.string.onboarding_support_hint);
            getStartedText.setText(R.string.onboarding_get_started);
            backText.setText(R.string.onboarding_back);
            welcomeScreen.setLayoutDirection(ConstraintLayout.LAYOUT_DIRECTION_LTR);
        }
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new FadeInAnimationListener(this));
        languageScreen.startAnimation(fadeOut);
    }

    @Override
    public final void onBackPressed() {
        // On the language screen super is never called, so Back leaves the activity open.
        if (welcomeScreen.getVisibility() == View.VISIBLE) {
            showLanguageScreen();
        }
        // else: disabled
    }

    /**
     * Gives a focused view a 2% zoom: at 1.02 a 300 px wide view is drawn 306 px wide, and losing
     * focus animates it back to 1.0 over the same 100 ms.
     */
    public static void scaleOnFocus(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.02f : 1.0f;
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }


}
