/*
 * Dispatches RxJava results to many screens through one Consumer. The integer given at
 * construction picks the branch, and the payload object is cast to the screen that branch expects.
 * Branches either handle errors, mostly with a toast or by hiding a spinner, or rebuild UI from
 * loaded data: category tabs, the tag list, the tag spinner or the movie detail page. Others
 * finish OTP sign-in by storing credentials and opening the home screen, or start the channel
 * player with the favorite channels. The movie-detail branch fills the page, merges the server's
 * watch progress with a locally saved copy, writes the result back and starts a background
 * favorite check.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.movie.TagSpinnerListener;

import com.melverio.CategoryTabs;
import com.melverio.ClassicHomeActivity;
import com.melverio.MainActivity;
import com.melverio.OtpVerificationActivity;
import com.melverio.R;
import com.melverio.ShowTvApp;
import com.melverio.channel.ChannelPlayerActivityNew;
import app.channel.listener.CategoryListFragment;
import app.channel.listener.ReorderState;
import com.melverio.data.service.FavoriteCheckCallable;
import com.melverio.home.TagsActivity;
import com.melverio.model.Category;
import com.melverio.model.Channel;
import com.melverio.model.FavoriteResponse;
import com.melverio.model.LiveCategory;
import com.melverio.model.Movie;
import com.melverio.model.Series;
import com.melverio.model.Tag;
import com.melverio.model.VerifyOtpResponse;
import com.melverio.movie.MovieDetailActivity;
import com.melverio.movie.MovieSearchActivity;
import app.radio.ui.RadioBrowseFragment;
import app.series.SeriesSearchFragment;
import app.home.LeanbackHomeFragment;
import app.api.AuthRepository;
import app.data.dao.MovieDao;
import app.browse.VideoRowAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Multi-purpose RxJava Consumer that replaces multiple lambda-based Consumer instances.
 * Switch on {@code kind} to determine behavior:
 *   0 - Favorite result
 *   1 - Category tabs
 *   2 - Grid load error
 *   3 - OTP success
 *   4 - Favorite channels loaded
 *   5 - Error handling
 *   6 - Error handling
 *   7 - Response body received
 *   8 - Home data error
 *   9 - Tags loaded
 *  10 - Movie data
 *  11 - Tag spinner
 *  12 - Error handling
 *  any other - Error handling
 */
public final class MultiActionConsumer implements Consumer<Object> {
    /**
     * Both kind and payload are fixed at construction. A payload or data of the wrong type for the
     * kind throws ClassCastException at the first cast.
     */
    private final int kind;
    private final Object payload;

    public MultiActionConsumer(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void accept(Object data) {
        switch (kind) {
            case 0: {
                Series series = (Series) payload;
                FavoriteResponse result = (FavoriteResponse) data;
                series.getTitle();
                break;
            }
            case 1: {
                CategoryTabs tabs = (CategoryTabs) payload;
                List<Category> categories = (List<Category>) data;
                // Existing tabs are removed first, so a repeated emission rebuilds the tabs rather
                // than appending to them. The three fixed tabs always come first, and
                // recently_added is the one added as selected.
                tabs.removeTabs();
                Context ctx = tabs.activity;
                tabs.addTab("recently_added", ctx.getString(R.string.recently_added), true);
                tabs.addTab("recently_viewed", ctx.getString(R.string.recently_viewed), false);
                tabs.addTab("favorites", ctx.getString(R.string.favorites), false);
                for (Category category : categories) {
                    // The English name is used only when the language is exactly "en". Any other
                    // value picks the Arabic name. Tab ids are the numeric category ids turned
                    // into strings, for example id 7 gives "7".
                    String name = tabs.seriesRepository.getLanguage2().equals("en") ? category.getName() : category.getNameAr();
                    tabs.addTab(String.valueOf(category.getId()), name, false);
                }
                // Focus links and scrolling are updated only after every tab exists. Then
                // recently_added is shown, to match the tab that was added as selected.
                tabs.updateTabFocusLinks();
                tabs.scrollToSelected();
                tabs.showCategory("recently_added", ctx.getString(R.string.recently_added));
                break;
            }
            case 2: {
                ContentGridFragment fragment = (ContentGridFragment) payload;
                Throwable error = (Throwable) data;
                error.getMessage();
                // On a load failure the spinner is hidden and the grid is redrawn from a copy of
                // the items it already held, so earlier content stays visible.
                if (fragment.loadingSpinner != null) {
                    fragment.loadingSpinner.setVisibility(View.GONE);
                }
                fragment.showVideos(new ArrayList<>(fragment.items));
                break;
            }
            case 3: {
                OtpVerificationActivity activity = (OtpVerificationActivity) payload;
                VerifyOtpResponse response = (VerifyOtpResponse) data;

                // The progress dialog is closed for both the success outcome and the failure
                // outcome.
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }

                android.support.v4.media.h_2.g(response);

                // On success the active code, days left, phone number and token are all stored
                // before the home screen starts. The application's user agent is then refreshed.
                if (response.isStatus()) {
                    int daysLeft = response.getDays();
                    String phoneNumber = response.getPhone();
                    String token = response.getToken();

                    // Use repository to store values
                    AppRepository repo = activity.repository;
                    repo.prefs.putString("active_code", activity.expectedCode);
                    repo.saveDaysLeft(daysLeft);
                    repo.prefs.putString("phone_number", phoneNumber);
                    repo.setToken(token);
                    ((ShowTvApp) activity.getApplication()).refreshUserAgent();
                    // Navigate to home
                    Intent homeIntent = repo.isClassicUiMode()
                        ? new Intent(activity, ClassicHomeActivity.class)
                        : new Intent(activity, MainActivity.class);
                    // Which home activity opens depends on the classic UI setting. NEW_TASK
                    // together with CLEAR_TASK removes the OTP screen and everything under it from
                    // the back stack. Days left is passed as a string extra.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    homeIntent.putExtra("DAYS_LEFT", String.valueOf(daysLeft));
                    homeIntent.putExtra("PHONE_NUMBER", phoneNumber);
                    activity.startActivity(homeIntent);
                    activity.finish();
                } else {
                    // A false status shows the server's message and keeps the user on this screen.
                    String message = response.getMessage();
                    activity.showVerificationError(message);
                }
                break;
            }
            case 4: {
                CategoryListFragment fragment = (CategoryListFragment) payload;
                ArrayList<Channel> channels = (ArrayList<Channel>) data;
                channels.size();
                // An empty favorites list stops here with a long toast instead of opening the
                // player.
                if (channels.isEmpty()) {
                    Toast.makeText(fragment.getContext(), R.string.empty_favorite_channels, Toast.LENGTH_LONG).show();
                    return;
                }
                String categoryId = fragment.getString(R.string.channel_category_favorites);
                if (!channels.isEmpty()) {
                    // The player starts at the first favorite and receives its id, the favorites
                    // category id and the full list. Live categories are added only when the host
                    // is MainActivity and its list is non-null.
                    Intent intent = new Intent(fragment.getContext(), ChannelPlayerActivityNew.class);
                    intent.putExtra("Channel", (Serializable) channels.get(0));
                    intent.putExtra("position", 0);
                    intent.putExtra("category_id", categoryId);
                    if (fragment.getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) fragment.getActivity();
                        List<LiveCategory> categories = mainActivity.liveCategories;
                        if (categories != null) {
                            intent.putExtra("live_categories", (Serializable) categories);
                        }
                    }
                    intent.putExtra("auto_play_first", true);
                    intent.putExtra("play_specific_channel_id", channels.get(0).getId());
                    intent.putExtra("channel_list", channels);
                    channels.size();
                    fragment.startActivity(intent);
                }
                break;
            }
            case 5: {
                ChannelPlayerActivityNew activity = (ChannelPlayerActivityNew) payload;
                Throwable error = (Throwable) data;
                error.getMessage();
                Toast.makeText(activity, R.string.error_adding_favorite, Toast.LENGTH_SHORT).show();
                break;
            }
            case 6: {
                ReorderState dialog = (ReorderState) payload;
                Throwable error = (Throwable) data;
                error.getMessage();
                Toast.makeText(dialog.getContext(), R.string.sort_favorites_error, Toast.LENGTH_SHORT).show();
                break;
            }
            case 7: {
                AuthRepository auth = (AuthRepository) payload;
                ResponseBody body = (ResponseBody) data;
                // The response body itself is not read. Receiving it only triggers a refresh of
                // the server pool.
                auth.serverPool.refresh();
                break;
            }
            case 8: {
                LeanbackHomeFragment fragment = (LeanbackHomeFragment) payload;
                Throwable error = (Throwable) data;
                error.getMessage();
                Toast.makeText(fragment.getContext(), "Failed to load home data", Toast.LENGTH_SHORT).show();
                break;
            }
            case 9: {
                TagsActivity activity = (TagsActivity) payload;
                List loadedTags = (List) data;
                // Tags are replaced, not merged. A null list leaves the tag list empty before the
                // tabs are rebuilt.
                activity.spinner.setVisibility(View.GONE);
                activity.tags.clear();
                if (loadedTags != null) {
                    activity.tags.addAll(loadedTags);
                }
                activity.rebuildTabs();
                // When at least one tag view exists, a task is posted to the first one, so it runs
                // on the UI thread after the current rebuild finishes.
                if (!activity.tagViews.isEmpty()) {
                    ((TextView) activity.tagViews.get(0)).post(new com.google.android.exoplayer2.offline.DispatchRunnable(activity, 10));
                    break;
                }
                break;
            }
            case 10: {
                MovieDetailActivity activity = (MovieDetailActivity) payload;
                // The loaded movie replaces the activity's movie field first. Every later step
                // reads it from there, so this assignment must stay ahead of them.
                activity.movie = (Movie) data;
                activity.titleView.setText(activity.movie.getTitle());
                String description = activity.movie.getDescription();
                if (description != null && !description.trim().isEmpty()) {
                    // A description that mixes Arabic (U+0600 to U+06FF) and Latin letters is
                    // split: a blank line is inserted before the first Arabic character, and the
                    // spaces just before it are dropped. Example: "Hello " followed by Arabic text
                    // becomes "Hello", a blank line, then the Arabic text.
                    boolean hasArabic = description.matches(".*[\\u0600-\\u06FF].*");
                    boolean hasEnglish = description.matches(".*[a-zA-Z].*");
                    if (hasArabic && hasEnglish) {
                        StringBuilder result = new StringBuilder();
                        boolean arabicStarted = false;
                        boolean needsNewline = false;
                        int i = 0;
                        while (i < description.length()) {
                            char c = description.charAt(i);
                            boolean isArabicChar = c >= '\u0600' && c <= '\u06FF';
                            // arabicStarted and needsNewline are set together, so only one break
                            // is ever inserted, even if the text switches languages again later.
                            if (isArabicChar && !arabicStarted && !needsNewline) {
                                while (result.length() > 0 && result.charAt(result.length() - 1) == ' ') {
                                    result.deleteCharAt(result.length() - 1);
                                }
                                result.append("\n\n");
                                needsNewline = true;
                                arabicStarted = true;
                            }
                            result.append(c);
                            i++;
                        }
                        description = result.toString();
                    }
                }
                activity.descriptionView.setText(description);
                activity.ratingView.setText(activity.movie.getRating());
                List<Category> categories = activity.movie.getCategoryList();
                List<Tag> tags = activity.movie.getTags();
                if (activity.tagsContainer != null) {
                    activity.tagsContainer.removeAllViews();
                    // seenGenres is shared by categories and tags, so a tag whose name matches a
                    // category name, ignoring case, is not shown twice. In Arabic mode an empty or
                    // null Arabic name falls back to the English one, and null or empty names are
                    // skipped.
                    HashSet<String> seenGenres = new HashSet<>();
                    boolean isArabic = "ar".equals(activity.presenter.getLanguage2());
                    if (categories != null && !categories.isEmpty()) {
                        categories.size();
                        for (int i = 0; i < categories.size(); i++) {
                            Category category = categories.get(i);
                            if (category != null) {
                                category.getId();
                                category.getName();
                                category.getNameAr();
                                String tagName = isArabic ? category.getNameAr() : category.getName();
                                if (isArabic && (tagName == null || tagName.isEmpty())) {
                                    tagName = category.getName();
                                }
                                if (tagName != null && !tagName.isEmpty()) {
                                    String lowerName = tagName.toLowerCase();
                                    if (!seenGenres.contains(lowerName)) {
                                        seenGenres.add(lowerName);
                                        activity.addTagChip(tagName);
                                    }
                                }
                            }
                        }
                    }
                    if (tags != null && !tags.isEmpty()) {
                        tags.size();
                        for (int i = 0; i < tags.size(); i++) {
                            Tag tag = tags.get(i);
                            if (tag != null) {
                                tag.getId();
                                tag.getName();
                                tag.getNameAr();
                                String tagName = isArabic ? tag.getNameAr() : tag.getName();
                                if (isArabic && (tagName == null || tagName.isEmpty())) {
                                    tagName = tag.getName();
                                }
                                if (tagName != null && !tagName.isEmpty()) {
                                    String lowerName = tagName.toLowerCase();
                                    if (!seenGenres.contains(lowerName)) {
                                        seenGenres.add(lowerName);
                                        activity.addTagChip(tagName);
                                    }
                                }
                            }
                        }
                    }
                    seenGenres.size();
                }
                long duration = activity.movie.getDuration();
                // Duration is treated as seconds. Example: 5400 gives 1 hour and 30 minutes, shown
                // as "1h 30m".
                int hours = (int) (duration / 3600 % 24);
                int minutes = (int) (duration / 60 % 60);
                String durationText = String.format(Locale.US, "%dh %dm", hours, minutes);
                activity.durationView.setText(durationText);
                // A null or empty content rating is shown as "NR".
                if (activity.movie.getContentRating() != null && !activity.movie.getContentRating().isEmpty()) {
                    activity.contentRatingView.setText(activity.movie.getContentRating());
                } else {
                    activity.contentRatingView.setText("NR");
                }
                Movie m = activity.movie;
                // With a presenter, the favorite icon is set later by a check that runs on the io
                // scheduler and reports on the main thread. Without a presenter, the icon follows
                // the movie's own flag, or false when there is no movie.
                if (m != null && activity.presenter != null) {
                    Single.fromCallable(new FavoriteCheckCallable(activity, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ScreenUpdateConsumer(activity, 5), new ResponseHandler(activity, 13));
                } else {
                    activity.updateFavoriteIcon(m != null ? m.isFavorite() : false);
                }
                // The poster loads only when a path exists. A failed load shows the default movie
                // image.
                if (activity.movie.getPosterImagePath() != null && !activity.movie.getPosterImagePath().isEmpty()) {
                    RequestOptions placeholderOptions = new RequestOptions()
                        .error(R.drawable.default_movie_image);
                    Glide.with(activity)
                        .load(activity.movie.getPosterImagePath())
                        .apply(placeholderOptions)
                        .into(activity.posterImage);
                }
                if (activity.movie.getImagePath() != null && !activity.movie.getImagePath().isEmpty()) {
                    // The view is black both while the backdrop loads and when there is no
                    // backdrop path. The backdrop is cached on disk, not animated, center-cropped,
                    // and falls back to black on error.
                    activity.backgroundImage.setBackgroundColor(0xFF000000);
                    RequestOptions bgRequestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(android.R.color.black)
                        .dontAnimate()
                        .centerCrop();
                    Glide.with(activity)
                        .load(activity.movie.getImagePath())
                        .apply(bgRequestOptions)
                        .into(activity.backgroundImage);
                    activity.movie.getImagePath();
                } else {
                    activity.backgroundImage.setBackgroundColor(0xFF000000);
                }
                activity.movie.getTitle();
                activity.movie.getPercentage();
                // While returning from a trailer, the progress bar, the merge with the saved copy,
                // the recommendations and the focus request are all skipped. Only the fields
                // filled above are refreshed.
                if (!activity.trailerReturning) {
                    // The progress bar is shown only for 1 to 99 percent. Zero, negative and 100
                    // or more all hide it.
                    if (activity.movie.getPercentage() > 0 && activity.movie.getPercentage() < 100) {
                        activity.watchedProgressBar.setVisibility(View.VISIBLE);
                        activity.watchedProgressBar.setProgress(activity.movie.getPercentage());
                        activity.movie.getPercentage();
                    } else if (activity.movie.getPercentage() >= 100) {
                        activity.watchedProgressBar.setVisibility(View.GONE);
                    } else {
                        activity.watchedProgressBar.setVisibility(View.GONE);
                    }
                    // When a locally saved copy exists, the larger progress wins. Watch time in
                    // seconds is converted to milliseconds and compared with the saved viewed
                    // duration, and the larger percentage is kept. Example: 40 percent from the
                    // server and 65 saved gives 65.
                    Movie savedMovie = activity.presenter.getMovie(activity.movie.getId());
                    if (savedMovie != null) {
                        if (savedMovie.isFavorite()) {
                            activity.updateFavoriteIcon(true);
                        }
                        activity.movie.setEnded(savedMovie.isEnded());
                        long finalDuration = Math.max(activity.movie.getWatchTime() * 1000L, savedMovie.getDurationViewed());
                        int finalPercentage = Math.max(activity.movie.getPercentage(), savedMovie.getPercentage());
                        if (finalPercentage > 0 && finalPercentage < 100 && !activity.trailerReturning) {
                            activity.watchedProgressBar.setVisibility(View.VISIBLE);
                            activity.watchedProgressBar.setProgress(finalPercentage);
                            activity.movie.getWatchTime();
                        } else if (finalPercentage >= 100) {
                            activity.watchedProgressBar.setVisibility(View.GONE);
                        }
                        // The favorite flag is taken from the saved copy before the merged movie
                        // is written back through the DAO.
                        activity.movie.setIsFavorite(savedMovie.isFavorite());
                        activity.movie.setDurationViewed(finalDuration);
                        // The total duration keeps the larger of the server duration and the saved
                        // total. The last event time is set to now.
                        activity.movie.setTotalDuration(Math.max(activity.movie.getDuration(), savedMovie.getTotalDuration()));
                        activity.movie.setPercentage(finalPercentage);
                        activity.movie.setLastEvent(Calendar.getInstance().getTime());
                        AppRepository ridePresenter = activity.presenter;
                        Movie movieToSave = activity.movie;
                        ((MovieDao) ridePresenter.database.movieDao()).insertMovie(movieToSave);
                    } else {
                        // With no saved copy, a positive watch time is converted to milliseconds
                        // before the movie is saved through the presenter. A zero watch time
                        // leaves the viewed duration as it is.
                        if (activity.movie.getWatchTime() > 0) {
                            long watchTimeMs = activity.movie.getWatchTime() * 1000L;
                            activity.movie.setDurationViewed(watchTimeMs);
                            activity.movie.getPercentage();
                        }
                        AppRepository presenter = activity.presenter;
                        Movie movieToSave = activity.movie;
                        presenter.saveMovie(movieToSave);
                    }
                    if (activity.movie.getRecommended() != null && !activity.movie.getRecommended().isEmpty()) {
                        List recommended = activity.movie.getRecommended();
                        if (recommended != null) {
                            recommended.size();
                        }
                        if (recommended != null && !recommended.isEmpty()) {
                            // Title and list are made visible only for a non-empty recommended
                            // list. A null or empty list leaves their visibility as it was.
                            activity.recommendedTitle.setVisibility(View.VISIBLE);
                            activity.recommendedRecycler.setVisibility(View.VISIBLE);
                            // The adapter is created on the first load. Later loads replace it with
                            // one that holds the new list.
                            if (activity.recommendedAdapter == null) {
                                activity.recommendedAdapter = new VideoRowAdapter(activity, recommended);
                                activity.recommendedRecycler.setAdapter(activity.recommendedAdapter);
                                recommended.size();
                            } else {
                                activity.recommendedAdapter = new VideoRowAdapter(activity, recommended);
                                activity.recommendedRecycler.setAdapter(activity.recommendedAdapter);
                            }
                        } else {
                            activity.recommendedTitle.setVisibility(View.GONE);
                            activity.recommendedRecycler.setVisibility(View.GONE);
                        }
                    }
                    if (activity.playButton != null) {
                        // Focus moves to the play button in a posted task, so it runs after all
                        // the view updates above.
                        activity.playButton.post(() -> activity.playButton.requestFocus());
                    }
                }
                break;
            }
            case 11: {
                MovieSearchActivity activity = (MovieSearchActivity) payload;
                List<Tag> tags = (List<Tag>) data;
                List<String> allTags = new ArrayList<>();
                allTags.add(activity.getString(R.string.select_tag));
                List<String> tagNames = new ArrayList<>();
                // Arabic names are used only when the language is exactly "ar". Spinner position
                // i+1 matches tag i, because position 0 holds the select-tag prompt.
                for (int i = 0; i < tags.size(); i++) {
                    if (activity.presenter.getLanguage().equals("ar")) {
                        tagNames.add(tags.get(i).getNameAr());
                    } else {
                        tagNames.add(tags.get(i).getName());
                    }
                }
                allTags.addAll(tagNames);
                // The adapter, the prompt and the selection listener are all replaced on each
                // call.
                ArrayAdapter arrayAdapter = new ArrayAdapter<>(activity, R.layout.spinner_tag_item, allTags);
                TagSpinnerListener tagSpinnerListener = new TagSpinnerListener(activity);
                arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_tag_item);
                activity.tagsSpinner.setPromptId(R.string.tags);
                activity.tagsSpinner.setAdapter(arrayAdapter);
                activity.tagsSpinner.setOnItemSelectedListener(tagSpinnerListener);
                break;
            }
            case 12: {
                RadioBrowseFragment fragment = (RadioBrowseFragment) payload;
                Throwable error = (Throwable) data;
                error.getMessage();
                // On failure the spinner is hidden, and when a message view exists it shows the
                // load-failed text above the sibling views.
                if (fragment.loadingSpinner != null) {
                    fragment.loadingSpinner.setVisibility(View.GONE);
                }
                String message = fragment.getString(R.string.radio_load_failed);
                if (fragment.messageView != null) {
                    fragment.messageView.setText(message);
                    fragment.messageView.setVisibility(View.VISIBLE);
                    fragment.messageView.bringToFront();
                    break;
                }
                break;
            }
            default: {
                SeriesSearchFragment fragment = (SeriesSearchFragment) payload;
                Throwable error = (Throwable) data;
                // The default branch expects a SeriesSearchFragment payload and only shows a
                // failure toast. The error itself is not read.
                Toast.makeText(fragment.getActivity(), R.string.message_series_failure, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
