/*
 * Shows one series: onCreate fetches its details by the id in the intent, and later steps fill a
 * horizontal season list, a five-column episode grid, a continue-watching area and a favorite
 * toggle. Picking a season reloads that season's episodes through the repository, while onResume
 * loads every season at once with Single.zip to refresh the continue-watching area. Playing an
 * episode first merges its progress into the local store, then may pass through a PIN or password
 * dialog chosen by content rating, and then starts EpisodePlayerActivity. startPlayer reads
 * seasons, selectedSeasonIndex, episodeAdapter and episodePosition, so all of these must be set
 * before any episode plays.
 */
package com.melverio.series;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.series.EpisodesConsumer;
import app.series.SeasonsErrorConsumer;
import app.series.SeriesErrorConsumer;
import app.series.SeriesInfoConsumer;

import com.airbnb.lottie.LottieAnimationView;
import com.melverio.BaseActivity;
import com.melverio.R;
import com.melverio.data.service.ApiSyncRequest;
import com.melverio.model.Episode;
import com.melverio.model.Season;
import com.melverio.model.Series;
import com.melverio.model.Video;
import com.melverio.trailer.TrailerActivity;

import com.melverio.series.adapter.EpisodeAdapter;
import com.melverio.series.adapter.EpisodeClickListener;
import com.melverio.series.adapter.SeasonAdapter;
import com.melverio.series.adapter.SeasonClickListener;

import app.browse.OnVideoClickListener;
import app.browse.VideoRowAdapter;

import app.ui.LocaleContexts;
import app.ui.PasswordDialog;
import app.ui.PasswordDialogListener;
import app.ui.ParentalControl;
import app.ui.PinDialogFragment;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.data.dao.SeriesDao;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.api.AuthRepository;
import app.channel.listener.ItemClickListener;
import app.handlers.AppRepository;
import app.handlers.ErrorConsumer;
import app.handlers.ErrorLogConsumer;
import app.handlers.FocusChangeListener;
import app.handlers.KeyEventListener;
import app.handlers.MultiActionConsumer;
import app.handlers.RemoteKeyListener;
import app.handlers.ResponseHandler;
import app.handlers.WatchListMapper;

/**
 * Écran de détail d'une série.
 */
public class SeriesDetailActivity extends BaseActivity implements EpisodeClickListener, SeasonClickListener, PasswordDialogListener, OnVideoClickListener {

    public static final int DEFAULT_INDEX = 0;

    public TextView titleView;
    public TextView descriptionView;
    public TextView ratingView;
    public TextView contentRatingView;
    public TextView categoryView;
    public TextView tagsView;
    public LinearLayout tagChipsContainer;
    public ImageView imageView;
    public ImageView backgroundImage;
    public RecyclerView episodesRecycler;
    public RecyclerView seasonsRecycler;
    public LinearLayout seasonsContainer;
    public LottieAnimationView seasonsLoadingAnimation;
    public LottieAnimationView episodesLoadingAnimation;
    public TextView continueWatchingButton;
    public TextView continueWatchingSubtitle;
    public ProgressBar continueWatchingProgress;
    public View continueWatchingContainer;
    public Button favoriteButton;
    public HorizontalGridView recommendedGrid;

    public VideoRowAdapter continueWatchingHelper;
    public LinearLayout episodesContainer;

    public boolean seasonLoading = false;

    /**
     * Season index that the continue-watching area points at; -1 means none, and selectSeason then
     * does nothing. When set, it must be below seasons.size(), because selectSeason indexes
     * seasons with it without a bounds check.
     */
    public int pendingSeasonIndex = -1;
    /**
     * Episode index within the pending season; -1, or a value outside the loaded list, makes
     * selectSeason switch to the season and load it instead of playing.
     */
    public int pendingEpisodeIndex = -1;

    public SeasonAdapter seasonAdapter;
    /**
     * Index into seasons of the season whose episodes the grid shows; startPlayer sends that
     * season's number, not this index, to the player.
     */
    public int selectedSeasonIndex;
    public EpisodeAdapter episodeAdapter;
    /**
     * Grid position of the episode being played; both focus runnables scroll to it, and onResume
     * copies the refreshed item at this position into currentEpisode.
     */
    public int episodePosition;
    public Series series;
    /**
     * Set by playEpisode and cleared by selectSeason; onResume refreshes progress and restores
     * focus only while it is non-null.
     */
    public Episode currentEpisode;
    public AppRepository repository;
    public int resumeOffset = 0;

    public List<Season> seasons;
    public List<List<Episode>> episodesBySeason;

    public boolean seasonChanging = false;
    public Disposable seasonEpisodesDisposable;
    /**
     * Holds the zip over all seasons from loadAllSeasonEpisodes, which disposes the previous zip
     * before it starts a new one.
     */
    public Disposable seasonsDisposable;
    public Disposable detailsDisposable;
    public Disposable recommendationsDisposable;
    public Disposable pendingDisposable;
    public boolean focusOnResume = true;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Every resource lookup on this screen goes through the context returned by
        // LocaleContexts.createLocalizedContext.
        super.attachBaseContext(LocaleContexts.createLocalizedContext(newBase));
    }

    /**
     * Appends one label to tagChipsContainer on each call; there is no check for duplicates, so
     * the same name passed twice gives two chips.
     */
    public final void addTagChip(String tagName) {
        TextView chip = new TextView(this);
        chip.setText(tagName);
        chip.setTextColor(Color.WHITE);
        chip.setTextSize(12);
        chip.setSingleLine(true);
        chip.setMaxLines(1);

        // Sizes are given in dp and converted to pixels with the screen density: at density 2.0
        // the padding is 24 px horizontally and 12 px vertically and the end margin is 16 px; the
        // int cast drops fractions.
        int paddingH = (int) (12 * getResources().getDisplayMetrics().density);
        int paddingV = (int) (6 * getResources().getDisplayMetrics().density);
        chip.setPadding(paddingH, paddingV, paddingH, paddingV);
        chip.setBackgroundResource(R.drawable.tag_chip);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A start/end margin rather than left/right keeps the gap after each chip when the layout
        // is right-to-left.
        params.setMarginEnd((int) (8 * getResources().getDisplayMetrics().density));
        chip.setLayoutParams(params);

        tagChipsContainer.addView(chip);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRepository.getInstance(this).getLanguage2();
        setContentView(R.layout.activity_series_detail);

        repository = AppRepository.getInstance(this);
        imageView = findViewById(R.id.image);
        backgroundImage = findViewById(R.id.background);
        titleView = findViewById(R.id.title);
        ratingView = findViewById(R.id.rating);
        categoryView = findViewById(R.id.category);
        tagsView = findViewById(R.id.tags);
        contentRatingView = findViewById(R.id.content_rating);
        tagChipsContainer = findViewById(R.id.tags_chips_container);
        descriptionView = findViewById(R.id.description);
        // Lets a long description scroll inside its own TextView.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());

        episodesRecycler = findViewById(R.id.recycler_episodes);
        seasonsRecycler = findViewById(R.id.recycler_seasons);
        seasonsContainer = findViewById(R.id.recycler_seasons_container);
        episodesContainer = findViewById(R.id.recycler_episodes_container);

        seasonsLoadingAnimation = findViewById(R.id.animationView);
        episodesLoadingAnimation = findViewById(R.id.animationView2);

        // Episodes are laid out five to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);

        episodesRecycler.setLayoutManager(layoutManager);
        episodesRecycler.setHasFixedSize(false);
        episodesRecycler.setNestedScrollingEnabled(true);
        episodesRecycler.setOnFocusChangeListener(new FocusChangeListener(this, 1));

        // Seasons form one horizontal row in list order, because reverseLayout is false.
        seasonsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        continueWatchingButton = findViewById(R.id.button_continue_watching);
        continueWatchingSubtitle = findViewById(R.id.continue_watching_subtitle);
        continueWatchingProgress = findViewById(R.id.continue_watching_progress);
        continueWatchingContainer = findViewById(R.id.continue_watching_container);
        // Plays the episode the continue-watching area names (EpisodesConsumer sets it)
        continueWatchingContainer.setOnClickListener(v -> selectSeason());

        continueWatchingContainer.setOnKeyListener(new KeyEventListener(this, 1));

        favoriteButton = findViewById(R.id.button_favorite);
        // favorite returns early while series is null, so clicks that come before the details
        // arrive have no effect.
        favoriteButton.setOnClickListener(this::favorite);
        favoriteButton.setOnKeyListener(new RemoteKeyListener(this, 4));

        recommendedGrid = findViewById(R.id.recycler_recommended);


        // Masque l'animation lorsque le dernier élément de la liste est atteint
        seasonsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This runs only when the scroll state changes, not when the data changes. An
                // empty list gives a last visible position of -1, which equals getItemCount() - 1,
                // so it counts as being at the end and the animation is hidden.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean atEnd = lm.findLastVisibleItemPosition() == lm.getItemCount() - 1;
                if (atEnd) {
                    seasonsLoadingAnimation.setVisibility(View.GONE);
                } else {
                    seasonsLoadingAnimation.setVisibility(View.VISIBLE);
                }
            }
        });

        episodesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The cast works because GridLayoutManager extends LinearLayoutManager; with 12
                // episodes in rows of five, the end is reached once position 11 is visible.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                boolean atEnd = lm.findLastVisibleItemPosition() == lm.getItemCount() - 1;
                if (atEnd) {
                    episodesLoadingAnimation.setVisibility(View.GONE);
                } else {
                    episodesLoadingAnimation.setVisibility(View.VISIBLE);
                }
            }
        });

        // The intent must carry a "series_id" string that holds a decimal integer; missing extras
        // or a missing or non-numeric id throw before any request starts.
        String seriesId = getIntent().getExtras().getString("series_id");
        AppRepository appRepository = repository;
        String token = appRepository.getToken();
        AuthRepository network = appRepository.network;
        String authorization = g_2.h(network, "Bearer ", token);
        int parsedSeriesId = Integer.parseInt(seriesId);
        // Runs on the io scheduler and delivers on the main thread, so the consumers may touch
        // views; the disposable is kept so onDestroy can cancel it.
        detailsDisposable = network.apiCodeAuth.getSeriesDetails(parsedSeriesId, authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SeriesInfoConsumer(this, 0), new SeriesErrorConsumer(this, 0));
    }

    /**
     * Works from the pending indices. If the pending season is already shown and the pending
     * episode exists in it, that episode plays. Otherwise the pending season becomes the selected
     * one and its episodes load. Example: with season 1 selected, pending season 1 and pending
     * episode 4 out of 8, index 4 plays; with pending season 2, season 2 is selected and a load
     * starts instead.
     */
    public final void selectSeason() {

        if (pendingSeasonIndex < 0 || seasons == null) return;

        // The episodeAdapter check comes first, so the list is read only once a grid exists.
        if (pendingSeasonIndex == selectedSeasonIndex && episodeAdapter != null) {

            List<Episode> episodes =
                    episodeAdapter.episodes;

            if (pendingEpisodeIndex >= 0 && pendingEpisodeIndex < episodes.size()) {
                // lancer la lecture
                playEpisode(episodes.get(pendingEpisodeIndex), pendingEpisodeIndex);
                return;
            }
        }

        seasonChanging = true;

        // Exactly one season ends up flagged as selected; notifyDataSetChanged redraws every row,
        // which removes the old highlight.
        for (Season s : seasons) s.setSelected(false);

        seasons.get(pendingSeasonIndex).setSelected(true);

        if (seasonAdapter != null) seasonAdapter.notifyDataSetChanged();


        Season selected =
                seasons.get(pendingSeasonIndex);

        selectedSeasonIndex = pendingSeasonIndex;

        seasonLoading = true;

        // Cleared before the load so that onResume neither refreshes nor refocuses an episode from
        // the previous season.
        currentEpisode = null;
        episodePosition = 0;

        loadSeasonEpisodes(selected.getId());


    }

    /**
     * Marks the episode as current, stamps the series as recently viewed and saves it, merges the
     * episode's progress with any stored copy, and then gates playback by content rating.
     */
    public final void playEpisode(Episode episode, int position) {
        episodePosition = position;
        currentEpisode = episode;

        // The stored copy is read before saving so that the saved series keeps the stored favorite
        // flag rather than the one held in memory.
        Series existingSeries = repository.getSeries(series.getId());
        series.setRecentlyViewed(true);
        series.setLastEvent(Calendar.getInstance().getTime());
        if (existingSeries != null) {
            series.setIsFavorite(existingSeries.isFavorite());
        }
        ((SeriesDao) repository.database.seriesDao()).save(series);

        Episode existingDetail = repository.getEpisode(episode.getId());

        if (existingDetail != null) {
            // The ended flag is taken from the stored copy as it is.
            episode.setEnded(existingDetail.isEnded());

            // Progress never goes down: watch time in seconds is scaled to milliseconds, and the
            // larger of that and the stored duration wins. Example: a watch time of 90 s against
            // 120000 ms stored gives 120000 ms, and the watch time becomes 120.
            long maxDuration = Math.max(episode.getWatchTime() * 1000L, existingDetail.getDurationViewed());
            int maxPercentage = Math.max(episode.getPercentage(), existingDetail.getPercentage());

            episode.setDurationViewed(maxDuration);
            episode.setWatchTime(maxDuration / 1000L);
            episode.setPercentage(maxPercentage);
            episode.getWatchTime();

            repository.updateEpisode(episode);


        } else {
            // First play with no stored copy: durationViewed is derived from watch time only when
            // the watch time is positive, so 0 leaves it as it was loaded.
            if (episode.getWatchTime() > 0) {
                episode.setDurationViewed(episode.getWatchTime() * 1000L);
                episode.getPercentage();

            }
            repository.insertEpisode(episode);
        }

        // NC-21, written with or without the hyphen, always asks for the PIN. The other restricted
        // ratings ask for a password only while the pin_required preference is true, and true is
        // its default when the preference is unset.
        String contentRating = series.getContentRating();
        if ("NC-21".equals(contentRating) || "NC21".equals(contentRating)) {
            PinDialogFragment pin = new PinDialogFragment();
            // The activity itself is the dialog's callback; of its dialog methods, only
            // onPasswordCorrect goes on to start the player.
            pin.callback = this;
            pin.show(getSupportFragmentManager(), "fragment_password");
        } else if (Arrays.asList(ParentalControl.RESTRICTED_RATINGS).contains(series.getContentRating())) {
            boolean passwordRequired = repository.prefs.sharedPreferences.getBoolean("pin_required", true);
            series.getContentRating();
            if (passwordRequired) {
                PasswordDialog password = new PasswordDialog();
                password.listener = this;
                password.show(getSupportFragmentManager(), "fragment_password");
            } else {
                // No gate: the player starts after 500 ms on the main thread, and startPlayer
                // reads the activity's fields when the runnable runs, not when it is posted.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayer(SeriesDetailActivity.this);
                    }
                }, 500);
            }

        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayer(SeriesDetailActivity.this);
                }
            }, 500);
        }
    }


    /**
     * Static helper called from the delayed runnables. episodeAdapter, series and seasons must be
     * non-null and selectedSeasonIndex must be within seasons, or it throws.
     */
    public static void startPlayer(SeriesDetailActivity activity) {
        // Any exception from recording the view is caught and dropped, so the player still starts.
        try {
            if (activity.currentEpisode != null) {
                new ApiSyncRequest(activity)
                        .trackEpisodeView(activity.currentEpisode.getId());
            }
        } catch (Exception e) {
            e.getMessage();
        }

        Intent intent = new Intent(activity, EpisodePlayerActivity.class);
        // The player receives a copy of every episode shown in the grid, together with
        // episode_position as the index to start from.
        intent.putExtra("episodes", new ArrayList<>(activity.episodeAdapter.episodes));
        intent.putExtra("episode_position", activity.episodePosition);
        intent.putExtra("series_id", activity.series.getId());
        // Sends the season's number, not its position in the seasons list.
        intent.putExtra("season_selected", activity.seasons.get(activity.selectedSeasonIndex).getNumber());
        activity.startActivity(intent);
    }

    @Override
    public final void onVideoClick(Video video) {
        // This cast holds only if every clicked Video is a Series; any other subtype throws
        // ClassCastException.
        Series clickedSeries = (Series) video;

        Intent intent = new Intent(this, SeriesDetailActivity.class);
        // The id is passed as a string because onCreate reads it with getString and parses it with
        // Integer.parseInt.
        intent.putExtra("series_id", String.valueOf(clickedSeries.getId()));
        startActivity(intent);
    }

    public void playTrailer(View view) {
        TrailerActivity.start(this, series.getTrailerUrl());
    }

    public final void loadSeasonEpisodes(int seasonId) {
        // Results arrive on the main thread. In subscribe's (success, error) order,
        // ResponseHandler gets the list and EpisodesConsumer gets any error.
        seasonEpisodesDisposable = repository.getEpisodes(series.getId(), seasonId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResponseHandler(this, 17),
                        new EpisodesConsumer(this, 2)
                );
    }

    /**
     * Flips the favorite flag, saves the series locally, sends the matching add or remove request,
     * and redraws the icon at once without waiting for the server's answer.
     */
    public void favorite(View view) {
        if (series == null) {
            return;
        }
        if (series.isFavorite()) {
            AppRepository appRepository = repository;
            series.setIsFavorite(false);
            ((SeriesDao) appRepository.database.seriesDao()).save(series);
            int id = series.getId();
            String token = appRepository.getToken();
            AuthRepository network = appRepository.network;
            String authorization = g_2.h(network, "Bearer ", token);
            // The request runs on the io scheduler and answers on the main thread; the icon below
            // changes before the answer arrives.
            network.apiCodeAuth.removeSeriesFavorite(id, authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseHandler(series, 0), new ErrorConsumer(0));
            series.setIsFavorite(false);

            // Mettre à jour l'icône immédiatement
            updateFavoriteIcon(false);
        } else {
            AppRepository appRepository = repository;
            series.setIsFavorite(true);
            ((SeriesDao) appRepository.database.seriesDao()).save(series);
            int id = series.getId();
            String token = appRepository.getToken();
            AuthRepository network = appRepository.network;
            String authorization = g_2.h(network, "Bearer ", token);
            network.apiCodeAuth.addSeriesFavorite(id, authorization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MultiActionConsumer(series, 0), new ErrorLogConsumer(0));
            series.setIsFavorite(true);

            // Mettre à jour l'icône immédiatement
            updateFavoriteIcon(true);
        }
    }

    public final void updateFavoriteIcon(boolean isFavorite) {
        // Favorites get the filled icon tinted with the first color; other series get the outline
        // icon tinted opaque white.
        int color = isFavorite ? 0xFFDB513E : 0xFFFFFFFF;
        Drawable icon = ContextCompat.getDrawable(this,
                isFavorite ? R.drawable.ic_fav_filled : R.drawable.ic_fav
        );
        if (icon != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            icon = icon.mutate();
            DrawableCompat.setTint(icon, color);

            // The icon goes on the start side: on the right in right-to-left layouts and on the
            // left otherwise.
            boolean isRtl = getResources().getConfiguration().getLayoutDirection() ==
                    View.LAYOUT_DIRECTION_RTL;
            if (isRtl) {
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            } else {
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
        }
        favoriteButton.invalidate();
    }

    @Override
    public final void handleEpisodeClick(Episode episode, int position) {
        playEpisode(episode, position);
    }

    @Override
    public final void handleSeasonClick(Season season, int position) {
        new ItemClickListener(position, 2, seasonAdapter, season).onClick(seasonsRecycler);
    }

    /**
     * Dismissing the dialog starts nothing.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * A wrong password also starts nothing; only onPasswordCorrect leads to playback.
     */
    @Override
    public final void onPasswordWrong() {
    }

    /**
     * Starts the player after the same 500 ms delay as the ungated path, using whatever episode
     * state is set when the runnable runs.
     */
    @Override
    public final void onPasswordCorrect() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlayer(SeriesDetailActivity.this);
            }
        }, 500);

    }

    @Override
    public final void onDestroy() {
        // Cancels results that would otherwise arrive after the screen is destroyed; disposing an
        // already finished subscription has no effect.
        super.onDestroy();
        if(detailsDisposable != null) detailsDisposable.dispose();
        if(recommendationsDisposable != null) recommendationsDisposable.dispose();
        if(seasonEpisodesDisposable != null) seasonEpisodesDisposable.dispose();
        if(seasonsDisposable != null) seasonsDisposable.dispose();
        if(pendingDisposable != null) pendingDisposable.dispose();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs only after an episode was played from the current grid; selectSeason clears
        // currentEpisode, so after a season switch this block is skipped.
        if (episodeAdapter != null && currentEpisode != null) {
            List<Episode> episodes = episodeAdapter.episodes;

            if (episodes != null && !episodes.isEmpty()) {
                for (Episode ep : episodes) {
                    // Copies progress from the local store into each grid item; an item with no
                    // stored copy keeps its current values.
                    Episode updatedEpisode = repository.getEpisode(ep.getId());
                    if (updatedEpisode != null) {
                        ep.setDurationViewed(updatedEpisode.getDurationViewed());
                        ep.setTotalDuration(updatedEpisode.getTotalDuration());
                        ep.setWatchTime(updatedEpisode.getWatchTime());
                        ep.setEnded(updatedEpisode.isEnded());
                        // A stored percentage above 0 wins; otherwise the percentage is computed
                        // from the durations and truncated. Example: 1200000 ms viewed of 2400000
                        // gives 50, and 2399000 of 2400000 gives 99.
                        if (updatedEpisode.getPercentage() > 0) {
                            ep.setPercentage(updatedEpisode.getPercentage());
                        } else if (ep.getTotalDuration() > 0 && ep.getDurationViewed() > 0) {
                            double progress = (double) ep.getDurationViewed() / (double) ep.getTotalDuration();
                            ep.setPercentage((int) (progress * 100));
                        }
                    }
                }

                // The position is checked again so that a list that got shorter cannot be indexed
                // out of range.
                if (currentEpisode != null && episodePosition >= 0 && episodePosition < episodes.size()) {
                    Episode refreshed = episodes.get(episodePosition);
                    // Brings currentEpisode into line with the refreshed grid item at
                    // episodePosition.
                    currentEpisode.setDurationViewed(refreshed.getDurationViewed());
                    currentEpisode.setTotalDuration(refreshed.getTotalDuration());
                    currentEpisode.setWatchTime(refreshed.getWatchTime());
                    currentEpisode.setPercentage(refreshed.getPercentage());
                    currentEpisode.setEnded(refreshed.isEnded());
                }

                episodeAdapter.notifyDataSetChanged();
                episodes.size();

            }

            // Posted so that it runs after the grid has processed the change. FocusEpisodeRunnable
            // scrolls to episodePosition and, if that row is not bound yet, tries once more 100 ms
            // later.
            episodesRecycler.post(new FocusEpisodeRunnable(this));
        }

        // Reloads every season each time the screen resumes, which refreshes the continue-watching
        // area.
        if (seasons != null && !seasons.isEmpty() && series != null) {
            loadAllSeasonEpisodes();
        }
    }

    // Charge en parallèle les épisodes de toutes les saisons
    public final void loadAllSeasonEpisodes() {
        // Needs both seasons and series; with an empty season list, zip would have nothing to
        // combine.
        if (seasons == null || seasons.isEmpty() || series == null) return;

        // A placeholder label stays up until the combined result arrives.
        continueWatchingButton.setText("...");
        continueWatchingContainer.setVisibility(View.VISIBLE);

        List<Single<List<Episode>>> episodeRequests = new ArrayList<>();
        // One request per season, added in season order, because zip hands the results to the
        // mapper in the same order.
        for (Season season : seasons) {
            Single<List<Episode>> req = repository.getEpisodes(series.getId(), season.getId());
            episodeRequests.add(req);
        }

        // Disposes any earlier zip so that repeated resumes leave only one combined load running.
        if (seasonsDisposable != null) {
            seasonsDisposable.dispose();
        }

        // zip waits for every season's list and fails as a whole on the first error, which goes to
        // SeasonsErrorConsumer. WatchListMapper turns the array of lists into the value that
        // EpisodesConsumer receives.
        seasonsDisposable = Single.zip(episodeRequests, new WatchListMapper(3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EpisodesConsumer(this, 0), new SeasonsErrorConsumer(this, 0));
    }
}
