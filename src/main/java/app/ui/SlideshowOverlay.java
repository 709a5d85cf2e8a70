package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melverio.model.LastImagesResponse;

import app.handlers.AppRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Screensaver of BaseActivity: after IDLE_TIMEOUT without input it covers the screen with a
 * slideshow of the latest movie images and series covers (GET /api/lastimg). BaseActivity hides it
 * on any key or touch and restarts the timer.
 */
public final class SlideshowOverlay {
    public static final long IDLE_TIMEOUT = 5 * 60 * 1000L;
    public static final long SLIDE_INTERVAL = 8000L;
    public static final long FADE_DURATION = 800L;

    public Activity activity;
    public boolean isActive;
    public boolean isShowing;
    public final Handler idleHandler = new Handler(Looper.getMainLooper());
    public final Handler slideHandler = new Handler(Looper.getMainLooper());
    public final Handler fadeHandler = new Handler(Looper.getMainLooper());
    public FrameLayout overlayView;
    public ImageView slideView;
    public List<String> slideItems = new ArrayList<>();
    public int slideIndex;
    public Disposable loadSubscription;

    public final Runnable idleRunnable = this::showSlideshow;
    public final Runnable slideRunnable = this::nextSlide;
    public final Runnable fadeRunnable = () -> {
        if (slideView != null) {
            slideView.animate().alpha(1f).setDuration(FADE_DURATION).start();
        }
    };

    public SlideshowOverlay(Activity activity) {
        this.activity = activity;
        this.isActive = true;
        restartIdleTimer();
    }

    public void restartIdleTimer() {
        idleHandler.removeCallbacks(idleRunnable);
        if (isActive) {
            idleHandler.postDelayed(idleRunnable, IDLE_TIMEOUT);
        }
    }

    public void showSlideshow() {
        if (activity == null || isShowing || activity.isFinishing()) return;
        if (slideItems == null || slideItems.isEmpty()) {
            // Images are fetched on first use; the slideshow starts once they arrive.
            loadSubscription = AppRepository.getInstance(activity).getLastImages()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onImagesLoaded, error -> restartIdleTimer());
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) return;
        overlayView = new FrameLayout(activity);
        overlayView.setBackgroundColor(Color.BLACK);
        slideView = new ImageView(activity);
        slideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        overlayView.addView(slideView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(overlayView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isShowing = true;
        nextSlide();
    }

    public void onImagesLoaded(LastImagesResponse response) {
        List<String> images = new ArrayList<>();
        if (response.getMovieImages() != null) images.addAll(response.getMovieImages());
        if (response.getSeriesCovers() != null) images.addAll(response.getSeriesCovers());
        slideItems = images;
        if (images.isEmpty()) {
            restartIdleTimer();
        } else {
            showSlideshow();
        }
    }

    public void nextSlide() {
        if (!isShowing || slideView == null || slideItems == null || slideItems.isEmpty()) return;
        String url = slideItems.get(slideIndex % slideItems.size());
        slideIndex++;
        slideView.setAlpha(0f);
        Glide.with(slideView).load(url).into(slideView);
        fadeHandler.post(fadeRunnable);
        slideHandler.postDelayed(slideRunnable, SLIDE_INTERVAL);
    }

    public void hideSlideshow() {
        isShowing = false;
        slideHandler.removeCallbacks(slideRunnable);
        fadeHandler.removeCallbacks(fadeRunnable);
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        if (overlayView != null && overlayView.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        overlayView = null;
        slideView = null;
    }
}
