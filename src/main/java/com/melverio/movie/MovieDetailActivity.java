/*
 * Shows one movie's details and lets the user favorite it, watch its trailer or play it. onCreate
 * binds the views, reads the movie_id extra and requests the details; until that result fills the
 * movie field, the favorite and play handlers do nothing. Playback passes an age-rating gate (PIN
 * dialog, password dialog or none) before startPlayer launches PlayerActivity after a short delay.
 * onResume refreshes the watched-progress bar from stored data, except after a trailer, when it
 * restores the bar state that playTrailer saved.
 */
package com.melverio.movie;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.g_2;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AuthRepository;
import app.browse.OnVideoClickListener;
import app.browse.VideoRowAdapter;
import app.data.dao.MovieDao;
import app.handlers.ActivityResultConsumer;
import app.handlers.AppRepository;
import app.handlers.ErrorConsumer;
import app.handlers.ErrorLogConsumer;
import app.handlers.MultiActionConsumer;
import app.ui.LocaleContexts;
import app.ui.PasswordDialog;
import app.ui.PasswordDialogListener;
import app.ui.PinDialogFragment;
import app.ui.ParentalControl;
import app.ui.PinErrorDialog;

import com.melverio.BaseActivity;
import com.melverio.PlayerActivity;
import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Movie;
import com.melverio.model.Video;
import com.melverio.trailer.TrailerActivity;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MovieDetailActivity extends BaseActivity implements PasswordDialogListener, OnVideoClickListener {
    public static final int ZERO = 0;

    public TextView titleView;
    public TextView descriptionView;
    public ImageView posterImage;
    public ImageView backgroundImage;
    public TextView ratingView;
    public Button playButton;

    public TextView contentRatingView;
    public TextView durationView;
    public LinearLayout tagsContainer;
    public Button favoriteButton;

    public String movieId;
    public Movie movie;
    public ProgressBar watchedProgressBar;
    public AppRepository presenter;
    public Disposable disposable;
    /**
     * Set by playTrailer just before leaving for the trailer, and cleared on every failure path, 2
     * seconds after a successful launch, or by the next onResume; while it is set, onResume
     * restores savedVisibility and savedProgress instead of re-reading progress.
     */
    public boolean trailerReturning = false;
    public int savedVisibility = View.GONE;
    public int savedProgress = 0;

    public RecyclerView recommendedRecycler;
    public VideoRowAdapter recommendedAdapter;
    public TextView recommendedTitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = AppRepository.getInstance(this);

        setContentView(R.layout.activity_movie_details);

        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        // Lets the description text scroll when it is longer than the view.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        posterImage = findViewById(R.id.image);
        backgroundImage = findViewById(R.id.background);
        ratingView = findViewById(R.id.rating);
        playButton = findViewById(R.id.button_play);
        contentRatingView = findViewById(R.id.content_rating);
        durationView = findViewById(R.id.duration);
        tagsContainer = findViewById(R.id.tags_chips_container);
        favoriteButton = findViewById(R.id.button_favorite);
        // Every click on the favorite button is routed to favoriteMovie, which toggles the state.
        View.OnClickListener focusChangeListener = view -> {
            MovieDetailActivity.this.favoriteMovie(view);
        };
        favoriteButton.setOnClickListener(focusChangeListener);

        watchedProgressBar = findViewById(R.id.pb_watched_duration);

        recommendedRecycler = findViewById(R.id.recycler_recommended);
        recommendedTitle = findViewById(R.id.recommended_title);

        Bundle bundle = getIntent().getExtras();
        // The extra must be a numeric string, because Integer.parseInt below throws
        // NumberFormatException otherwise; a missing extras bundle fails on this line.
        movieId = bundle.getString("movie_id");

        AppRepository appRepository = presenter;
        String token = appRepository.getToken();
        AuthRepository apiClient = appRepository.network;
        // The authorization value comes from g_2.h with the stored token; favoriteMovie repeats
        // the same three steps.
        String authorization = g_2.h(apiClient, "Bearer ", token);
        int id = Integer.parseInt(movieId);
        // The movie field stays null until MultiActionConsumer delivers this result on the main
        // thread. favoriteMovie and playMovie return early while it is null.
        disposable = apiClient.apiCodeAuth.getMovieDetails(id, authorization).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiActionConsumer(this, 10), new ActivityResultConsumer(this, 7));
    }

    @Override
    public final void onVideoClick(Video video) {
        // Opens a fresh instance of this same activity for the clicked video; the id travels as a
        // string because onCreate reads movie_id with getString and parses it.
        String clickedTitle = video.getTitle();
        int clickedId = video.getId();
        Intent intent = new Intent(MovieDetailActivity.this, MovieDetailActivity.class);
        intent.putExtra("movie_id", String.valueOf(clickedId));
        startActivity(intent);
    }

    public final void addTagChip(String tag) {
        TextView chip = new TextView(this);
        chip.setText(tag);
        chip.setTextColor(Color.WHITE);
        chip.setTextSize(12);
        chip.setSingleLine(true);
        chip.setMaxLines(1);
        // Sizes are given in dp and scaled by display density: at density 2.0 the chip gets 24 px
        // horizontal and 12 px vertical padding, plus a 16 px end margin below. Each call appends
        // one more chip to the container.
        int horizontalPadding = (int) (12 * getResources().getDisplayMetrics().density);
        int verticalPadding = (int) (6 * getResources().getDisplayMetrics().density);
        chip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Use drawable resource created in drawable folder
        chip.setBackgroundResource(R.drawable.tag_chip);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd((int) (8 * getResources().getDisplayMetrics().density));
        chip.setLayoutParams(params);
        tagsContainer.addView(chip);
    }

    public final void updateFavoriteIcon(boolean isFavorite) {
        int colorAccent = 0xFFDB513E;
        int transparent = Color.WHITE;
        // The favorite state picks both the icon and its tint: the filled icon tinted with the
        // accent value, or the outline icon tinted white.
        int tint = isFavorite ? colorAccent : transparent;
        int drawableRes = isFavorite ? R.drawable.ic_fav_filled : R.drawable.ic_fav;
        Drawable originalDrawable = ContextCompat.getDrawable(this, drawableRes);
        if (originalDrawable != null) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // uses of the same resource drawable.
            Drawable wrappedDrawable = originalDrawable.mutate();
            DrawableCompat.setTint(wrappedDrawable, tint);
            // In right-to-left layouts the icon goes on the right edge and otherwise on the left,
            // so it sits on the text's start side.
            boolean hasPersianLanguage = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

            if (hasPersianLanguage) {
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawable, null);
            } else {
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
            }
        }
        favoriteButton.invalidate();
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleContexts.createLocalizedContext before anything
        // uses it, so resource lookups go through that localized context.
        super.attachBaseContext(LocaleContexts.createLocalizedContext(base));
    }

    public void favoriteMovie(View view) {
        if (movie == null) {
            return;
        }
        // Each branch flips the flag on the in-memory movie, writes it through the DAO, sends the
        // matching remove or add request, and updates the icon at once without waiting for the
        // server response.
        if (movie.isFavorite()) {
            AppRepository appRepository = presenter;
            movie.setIsFavorite(false);
            ((MovieDao) appRepository.database.movieDao()).update(movie);
            int id = movie.getId();
            String token = appRepository.getToken();
            AuthRepository apiClient = appRepository.network;
            String authorization = g_2.h(apiClient, "Bearer ", token);
            apiClient.apiCodeAuth.removeMovieFavorite(id, authorization).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActivityResultConsumer(movie, 0), new ErrorConsumer(0));
            updateFavoriteIcon(false);
        } else {
            AppRepository appRepository = presenter;
            movie.setIsFavorite(true);
            ((MovieDao) appRepository.database.movieDao()).update(movie);
            int id = movie.getId();
            String token = appRepository.getToken();
            AuthRepository apiClient = appRepository.network;
            String authorization = g_2.h(apiClient, "Bearer ", token);
            apiClient.apiCodeAuth.addMovieFavorite(id, authorization).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActivityResultConsumer(movie, 0), new ErrorLogConsumer(0));
            updateFavoriteIcon(true);
        }
    }

    public void playMovie(View view) {
        if (movie == null) {
            return;
        }
        // movieId is refreshed from the loaded movie so that startPlayer, which may run later from
        // a dialog callback, passes this same id to the player.
        movieId = String.valueOf(movie.getId());
        String rating = movie.getContentRating();
        // These two spellings always get the PIN dialog, whatever the pin_required preference
        // says, and return without starting playback here.
        boolean is_rating_18 = "NC-21".equals(rating) || "NC21".equals(rating);

        if (is_rating_18) {
            PinDialogFragment pinDialog = new PinDialogFragment();
            pinDialog.callback = this;
            pinDialog.show(getSupportFragmentManager(), "fragment_password");
            return;
        }

        // Other restricted ratings ask for the password only while pin_required is true, and a
        // missing preference counts as true; when it is false they fall through to playback like
        // unrestricted titles.
        List<String> restrictedRatings = Arrays.asList(ParentalControl.RESTRICTED_RATINGS);
        if (restrictedRatings.contains(movie.getContentRating())) {
            boolean needToShowPasswordDialog = presenter.prefs.sharedPreferences.getBoolean("pin_required", true);
            movie.getContentRating();
            if (needToShowPasswordDialog) {
                PasswordDialog passwordDialog = new PasswordDialog();
                passwordDialog.listener = this;
                passwordDialog.show(getSupportFragmentManager(), "fragment_password");
                return;
            }
        }

        // Playback starts 500 ms later on the main looper; onPasswordCorrect uses the same delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startPlayer(this);
        }, 500);
    }

    public static void startPlayer(MovieDetailActivity activity) {
        try {
            // Any failure while recording the view is swallowed so it never blocks playback.
            new ApiSyncRequest(activity).trackMovieView(activity.movie.getId());
        } catch (Exception ignored) {
            ignored.getMessage();
        }
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("movie_id", activity.movieId);
        intent.putExtra("movie_url", activity.movie.getUrl());
        intent.putExtra("movie_subtitle", activity.movie.getSubtitleUrl());

        // The subtitles list is attached only when it is non-null and non-empty, copied into an
        // ArrayList as the parcelable-array extra requires.
        if (activity.movie.getSubtitles() != null && !activity.movie.getSubtitles().isEmpty()) {
            intent.putParcelableArrayListExtra("subtitles", new ArrayList<>(activity.movie.getSubtitles()));
        }

        activity.startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // After a trailer, the bar is put back as playTrailer saved it and the stored-data lookup
        // below is skipped.
        if (trailerReturning) {
            trailerReturning = false;
            watchedProgressBar.setVisibility(savedVisibility);
            watchedProgressBar.setProgress(savedProgress);
            return;
        }

        if (movie != null) {
            // The lookup runs 100 ms later and checks movie and trailerReturning again, since
            // playTrailer may have set the flag in the meantime.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (movie != null && !trailerReturning) {
                    Movie completeMovie = presenter.getMovie(movie.getId());
                    if (completeMovie != null) {
                        completeMovie.getPercentage();
                        // A stored percentage strictly between 0 and 100 is shown as it is; any
                        // other value falls back to the duration ratio.
                        if (completeMovie.getPercentage() > 0 && completeMovie.getPercentage() < 100) {
                            watchedProgressBar.setVisibility(View.VISIBLE);
                            watchedProgressBar.setProgress(completeMovie.getPercentage());
                            completeMovie.getPercentage();
                        } else {
                            // The zero-total check keeps the ratio from dividing by zero. For
                            // example, 1800 viewed of 5400 total gives 0.333..., which times 100
                            // truncates to 33, so the bar shows 33; a result of 0 or of 100 or
                            // more hides the bar.
                            if (completeMovie.getTotalDuration() != 0 && completeMovie.getDurationViewed() > 0) {
                                double durationViewed = completeMovie.getDurationViewed();
                                double totalDuration = completeMovie.getTotalDuration();
                                durationViewed = durationViewed / totalDuration;
                                int progress = (int) (durationViewed * 100);
                                if (progress > 0 && progress < 100) {
                                    watchedProgressBar.setVisibility(View.VISIBLE);
                                    watchedProgressBar.setProgress(progress);
                                } else {
                                    watchedProgressBar.setVisibility(View.GONE);
                                }
                            } else {
                                watchedProgressBar.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        watchedProgressBar.setVisibility(View.GONE);
                    }
                }
            }, 100);
        }
    }

    public void playTrailer(View view) {
        // The bar state is captured before the launch so onResume can put it back unchanged on
        // return.
        savedVisibility = watchedProgressBar.getVisibility();
        savedProgress = watchedProgressBar.getProgress();
        trailerReturning = true;

        if (movie == null) {
            trailerReturning = false;
            Toast.makeText(this, R.string.message_trailer_failure, Toast.LENGTH_SHORT).show();
            return;
        }
        String trailerUrl = movie.getTrailerUrl();

        // A null, blank or literal "null" URL counts as missing; each failure path clears
        // trailerReturning so the next onResume refreshes progress normally.
        if (trailerUrl == null || trailerUrl.trim().isEmpty() || "null".equals(trailerUrl)) {
            String title = movie.getTitle();
            trailerReturning = false;
            Toast.makeText(this, R.string.message_trailer_failure, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // An IllegalStateException or ActivityNotFoundException from the launch shows the
            // YouTube-app message; any other exception shows the generic trailer message.
            TrailerActivity.start(this, trailerUrl);

            // Reset trailerReturning flag after a delay
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                trailerReturning = false;
            }, 2000);

        } catch (IllegalStateException | ActivityNotFoundException e) {
            trailerReturning = false;
            Toast.makeText(this, R.string.message_youtube_app_failure, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            trailerReturning = false;
            Toast.makeText(this, R.string.message_trailer_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPasswordCorrect() {
        // Starts playback with the same 500 ms delay as playMovie; movieId was already set there
        // before the dialog opened.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startPlayer(this);
        }, 500);
    }

    /**
     * Cancelling leaves the screen as it is, and no playback starts.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onPasswordWrong() {
        // A wrong entry shows an error dialog whose OK listener does nothing, so the user has to
        // start playback again.
        PinErrorDialog pinErrorDialog = new PinErrorDialog();
        pinErrorDialog.errorMessage = getString(R.string.pin_incorrect);
        pinErrorDialog.okListener = new PinErrorDismissListener();
        pinErrorDialog.show(getSupportFragmentManager(), "pin_error");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing the details request keeps its result from reaching the consumers after the
        // activity is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
