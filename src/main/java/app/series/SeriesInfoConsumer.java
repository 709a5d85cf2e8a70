/*
 * Handles the series detail results on the main thread and chains the follow-up requests. In mode
 * 0 it stores the series on the activity, loads banner and poster through Glide, and fills title,
 * description, ratings and tag chips without duplicates. It then starts the seasons request, whose
 * result goes to EpisodesConsumer mode 1, and the recommendations request, whose result comes back
 * here in mode 1. The favorite flag comes from the locally stored copy of the series, or the
 * series is saved locally when no copy exists.
 */
package app.series;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AuthRepository;
import app.browse.VideoRowAdapter;
import app.handlers.AppRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melverio.R;
import com.melverio.model.Category;
import com.melverio.model.Series;
import com.melverio.model.Tag;
import com.melverio.series.SeriesDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

/**
 * Mode 0 fills the top part of the series page from the loaded series and starts loading its
 * seasons and recommendations; mode 1 shows the recommended series.
 */
public final class SeriesInfoConsumer implements Consumer<Object> {
    public final int mode;
    public final SeriesDetailActivity activity;
    @Override public void accept(Object result) {
        switch (mode) {
            case 0: {
                // The cast assumes that mode 0 is subscribed to a request emitting a Series. It is
                // stored on the activity first because everything below reads it from there.
                Series series = (Series) result;
                activity.series = series;
                // Load the banner image
                if (series.getBannerImage() != null && !series.getBannerImage().isEmpty()) {
                    // A failed banner load shows the default movie image; a null or empty URL
                    // skips the request and leaves the image view as it was.
                    RequestOptions bannerOptions = new RequestOptions()
                            .error(R.drawable.default_movie_image);
                    Glide.with(activity)
                            .load(series.getBannerImage())
                            .apply(bannerOptions)
                            .into(activity.imageView);
                }
                if (activity.series.getImagePath() != null && !activity.series.getImagePath().isEmpty()) {
                    // Black background behind the poster
                    activity.backgroundImage.setBackgroundColor(Color.BLACK);

                    // Caches on disk with DiskCacheStrategy.ALL, shows black on error, skips the
                    // fade-in animation and center-crops to fill the background view.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(android.R.color.black)
                            .dontAnimate()
                            .centerCrop();

                    // PosterLoadListener returns false from both callbacks, so Glide still applies
                    // the image or the black error colour.
                    Glide.with(activity)
                            .load(activity.series.getImagePath())
                            .apply(options)
                            .listener(new PosterLoadListener(activity))
                            .into(activity.backgroundImage);
                } else {
                    // No poster: plain black background
                    activity.backgroundImage.setBackgroundColor(Color.BLACK);
                }
                activity.titleView.setText(activity.series.getTitle());
                String description = activity.series.getDescription();
                // Text mixing Arabic and Latin letters: start the first Arabic letter on a new paragraph
                if (description != null && !description.trim().isEmpty()) {
                    boolean hasArabic = description.matches(".*[\\u0600-\\u06FF].*");
                    boolean hasLatin = description.matches(".*[a-zA-Z].*");
                    if (hasArabic && hasLatin) {
                        StringBuilder builder = new StringBuilder();
                        boolean breakInserted = false;
                        // Only the first Arabic letter gets a break, because breakInserted then
                        // stays true. Example: "Action " followed by Arabic text gives "Action",
                        // then two newlines, then the Arabic text. A description that starts with
                        // an Arabic letter gets the two newlines prepended.
                        for (int i = 0; i < description.length(); i++) {
                            char ch = description.charAt(i);
                            if (ch >= '\u0600' && ch <= '\u06ff' && !breakInserted) {
                                // Only trailing spaces are removed before the break; tabs or
                                // newlines stay.
                                while (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                                    builder.deleteCharAt(builder.length() - 1);
                                }
                                builder.append("\n\n");
                                breakInserted = true;
                            }
                            builder.append(ch);
                        }
                        description = builder.toString();
                    }
                }
                // Text that uses one script only, or is blank, is shown unchanged.
                activity.descriptionView.setText(description);
                activity.ratingView.setText(activity.series.getRating());
                activity.contentRatingView.setText(activity.series.getContentRating());

                // Populate tag chips (unified UI for Categories and Tags)
                List<Category> categories = activity.series.getCategoryList();
                List<Tag> tags = activity.series.getTagList();
                // Without the chips container no chips are added, but the category and tag views
                // below are still hidden.
                if (activity.tagChipsContainer != null) {
                    activity.tagChipsContainer.removeAllViews();
                    // Keys are lower-cased names, so a tag named like a category, in any letter
                    // case, gets no second chip. Categories are added first, so their spelling is
                    // the one shown.
                    HashSet<String> seenTagNames = new HashSet<>();
                    String lang = activity.repository.getLanguage2();
                    // Only the code "ar" selects the Arabic names. A null or empty Arabic name
                    // falls back to the default name, and an entry with neither is skipped.
                    boolean isArabic = "ar".equals(lang);
                    if (categories != null && !categories.isEmpty()) {
                        int catSize = categories.size();
                        for (int index = 0; index < catSize; index++) {
                            Category category = categories.get(index);
                            if (category == null) continue;
                            String tagName = isArabic ? category.getNameAr() : category.getName();
                            if (isArabic && (tagName == null || tagName.isEmpty())) {
                                tagName = category.getName();
                            }
                            if (tagName == null || tagName.isEmpty()) continue;
                            String key = tagName.toLowerCase();
                            if (!seenTagNames.contains(key)) {
                                seenTagNames.add(key);
                                activity.addTagChip(tagName);
                            }
                        }
                    }
                    if (tags != null && !tags.isEmpty()) {
                        int tagSize = tags.size();
                        for (int index = 0; index < tagSize; index++) {
                            Tag tag = tags.get(index);
                            if (tag == null) continue;
                            String tagName = isArabic ? tag.getNameAr() : tag.getName();
                            if (isArabic && (tagName == null || tagName.isEmpty())) {
                                tagName = tag.getName();
                            }
                            if (tagName == null || tagName.isEmpty()) continue;
                            String key = tagName.toLowerCase();
                            if (!seenTagNames.contains(key)) {
                                seenTagNames.add(key);
                                activity.addTagChip(tagName);
                            }
                        }
                    }
                }
                // Hide the separate category and tags views; the chips show both
                if (activity.categoryView != null) {
                    activity.categoryView.setVisibility(View.GONE);
                }
                if (activity.tagsView != null) {
                    activity.tagsView.setVisibility(View.GONE);
                }
                // Load the seasons with the user's bearer token
                {
                    AppRepository repository = activity.repository;
                    String seriesIdStr = String.valueOf(activity.series.getId());
                    AppRepository appRepository = repository;
                    String token = appRepository.getToken();
                    AuthRepository network = appRepository.network;
                    // The Authorization value is built from the network object, the "Bearer "
                    // prefix and the stored token.
                    String authHeader = android.support.v4.media.g_2.h(network, "Bearer ", token);
                    int seriesId = Integer.parseInt(seriesIdStr);
                    // Success goes to EpisodesConsumer mode 1, which stores the season list and
                    // loads the first season's episodes. Failure goes to SeasonsErrorConsumer mode
                    // 1, which shows a toast.
                    activity.recommendationsDisposable = network.apiCodeAuth.getSeriesSeasons(seriesId, authHeader)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new EpisodesConsumer(activity, 1), new SeasonsErrorConsumer(activity, 1));
                }
                // Load favorite status from repository
                Series foundSeries = activity.repository.getSeries(activity.series.getId());
                // When there is no local copy, the series is saved and shown as not favorite.
                // Otherwise the stored flag is copied onto the freshly loaded series and shown.
                if (foundSeries == null) {
                    activity.repository.saveSeries(activity.series);
                    activity.updateFavoriteIcon(false);
                } else {
                    boolean isFavorite = foundSeries.isFavorite();
                    activity.series.setIsFavorite(isFavorite);
                    activity.updateFavoriteIcon(isFavorite);
                }
                List<Tag> tagList2 = activity.series.getTagList();
                List<Category> categoryList = activity.series.getCategoryList();
                // The recommendation query takes the first category id and up to three tag ids. An
                // empty list gives 0, and a missing second or third tag repeats the first.
                // Example: tags with ids 7 and 9 give t0=7, t1=9, t2=7. Unlike the chip code
                // above, these lists must not be null here.
                int c0 = categoryList.size() > 0 ? categoryList.get(0).getId() : 0;
                int t0 = tagList2.size() > 0 ? tagList2.get(0).getId() : 0;
                int t1 = tagList2.size() > 1 ? tagList2.get(1).getId() : t0;
                int t2 = tagList2.size() > 2 ? tagList2.get(2).getId() : t0;
                // The result returns to this class in mode 1; failures go to SeriesErrorConsumer
                // mode 1, which ignores them.
                activity.pendingDisposable = activity.repository.network.apiService.getRecommendedSeries(c0, t0, t1, t2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SeriesInfoConsumer(activity, 1), new SeriesErrorConsumer(activity, 1));
                return;
            }
            default: {
                // The adapter is built with the first list. A later list gets a new adapter built
                // from it.
                List recommended = (List) result;
                // Whatever adapter is held here, recommendedGrid ends up showing a new
                // VideoRowAdapter over the latest list.
                RecyclerView.Adapter adapter = activity.continueWatchingHelper;
                if (adapter == null) {
                    VideoRowAdapter recommendedAdapter = new VideoRowAdapter(activity, recommended);
                    activity.continueWatchingHelper = recommendedAdapter;
                    activity.recommendedGrid.setAdapter(recommendedAdapter);
                } else {
                    VideoRowAdapter recommendedAdapter = new VideoRowAdapter(activity, recommended);
                    activity.continueWatchingHelper = recommendedAdapter;
                    activity.recommendedGrid.setAdapter(recommendedAdapter);
                }
                return;
            }
        }
    }

    /**
     * The mode picks the branch in accept: 0 expects a Series, any other value a list of
     * recommendations.
     */
    public SeriesInfoConsumer(SeriesDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
