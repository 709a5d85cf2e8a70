/*
 * Shows one movie's details and keeps its local record in step. setMovie(String) fetches the movie
 * through the view model and delivers it on the main thread to setMovie(Movie). That method fills
 * the views found in onViewCreated, loads the image with Glide, hands the cover URL to the
 * OnMovieLoadedListener, then merges favorite and watch progress from the local database and
 * writes the record back. The favorite button asks the view model to favorite or unfavorite the
 * movie, onResume refreshes the progress bar, and a correct password starts PlayerActivity with
 * the id recorded by playMovie.
 */
package com.melverio.movie;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melverio.PlayerActivity;
import com.melverio.R;
import com.melverio.data.observable.MovieViewModel;
import com.melverio.model.Category;
import com.melverio.model.Movie;
import com.melverio.model.Tag;
import com.melverio.trailer.TrailerActivity;
import app.ui.LocaleUtils;
import app.ui.PasswordDialogListener;
import com.melverio.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MovieDetailFragment extends Fragment implements PasswordDialogListener {

	private Movie movie;
	private String movieId;
	private TextView movieTitle;
	private TextView movieDescription;
	private TextView movieRating;
	private TextView contentRating;
	private TextView movieDuration;
	private TextView movieTags;
	private TextView movieCategory;
	private ImageView movieImage;
	private Button playButton;
	private ProgressBar watchedDuration;
	private AppCompatImageButton favoriteButton;
	private AppCompatImageButton trailerButton;
	private Disposable disposable;
	private MovieViewModel viewModel;
	private final String TAG = "showtv";
	private OnMovieLoadedListener onMovieLoadedListener;

	/**
	 * The view model is built here, so onAttach keeps it and the listener passed in.
	 */
	public MovieDetailFragment(OnMovieLoadedListener movieLoadedListener, Context context) {
		this.onMovieLoadedListener = movieLoadedListener;
		viewModel = new MovieViewModel(context);
	}

	/**
	 * Used when the framework recreates the fragment; onAttach then builds the view model, and a
	 * host that implements OnMovieLoadedListener becomes the listener.
	 */
	public MovieDetailFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// viewModel is null only after the no-argument constructor, so this branch sets up a
		// recreated fragment and never overwrites a listener passed explicitly.
		if (viewModel == null) {
			viewModel = new MovieViewModel(context);
			if (context instanceof OnMovieLoadedListener) {
				onMovieLoadedListener = (OnMovieLoadedListener) context;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movie_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LocaleUtils.applyLocale(getContext(), viewModel.getLanguage());
		movieTitle = view.findViewById(R.id.title);
		movieDescription = view.findViewById(R.id.description);
		movieDescription.setMovementMethod(new ScrollingMovementMethod());
		movieImage = view.findViewById(R.id.image);
		movieRating = view.findViewById(R.id.rating);
		playButton = view.findViewById(R.id.button_play);
		contentRating = view.findViewById(R.id.content_rating);
		movieTags = view.findViewById(R.id.tags);
		movieCategory = view.findViewById(R.id.category);
		movieDuration = view.findViewById(R.id.duration);
		favoriteButton = view.findViewById(R.id.button_favorite);
		trailerButton = view.findViewById(R.id.button_trailer);
		watchedDuration = view.findViewById(R.id.pb_watched_duration);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playMovie(v);
			}
		});
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				favoriteMovie(view);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (disposable != null) disposable.dispose();
	}

	/**
	 * Records the id in movieId, which launchMovie sends to PlayerActivity; movieId is assigned
	 * nowhere else.
	 */
	public void playMovie(View view) {
		if (movie == null) return;
		movieId = String.valueOf(movie.getId());
		Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
		intent.putExtra("movie_id", String.valueOf(movie.getId()));
		startActivity(intent);
	}

	public void playTrailer(View view) {
		try {
			// A missing handler activity or an illegal state ends in a short toast instead of a
			// crash.
			TrailerActivity.start(getContext(), movie.getTrailerUrl());
		} catch (IllegalStateException | ActivityNotFoundException e) {
			Toast.makeText(getContext(), R.string.message_youtube_app_failure, Toast.LENGTH_SHORT).show();
		}
	}

	public void favoriteMovie(View view) {
		if (movie == null) return;
		// Branches on the flag last merged from the database in setMovie, and the icon shows the
		// state after the call.
		if (movie.isFavorite()) {
			viewModel.unfavoriteMovie(movie);
			favoriteButton.setImageResource(R.drawable.ic_fav);
		} else {
			viewModel.favoriteMovie(movie);
			favoriteButton.setImageResource(R.drawable.ic_fav_filled);
		}
	}

	public void setMovie(String movieId) {
		// Each call reassigns disposable, and onDestroy disposes whichever subscription it holds
		// last.
		disposable = viewModel
				.getMovie(movieId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::setMovie, this::handleMovieError);
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		String movieTags = formatTagString(movie.getTags());
		// The views exist only after onViewCreated; before that the movie is kept but nothing is
		// shown or stored, and only a log line is written.
		if (movieTitle != null && movieDescription != null && movieRating != null
				&& movieCategory != null && this.movieTags != null) {
			movieTitle.setText(this.movie.getTitle());
			movieDescription.setText(this.movie.getDescription());
			movieRating.setText(this.movie.getRating());
			movieCategory.setText(formatCategoryString(this.movie.getCategoryList()));
			this.movieTags.setText(movieTags);
			// Duration is in milliseconds: 5,400,000 gives 1 hour 30 minutes, shown as "01 H 30
			// Min"; hours wrap at 24, so 25 hours shows "01".
			int hours   = (int) ((this.movie.getDuration() / (1000*60*60)) % 24);
			int minutes = (int) ((this.movie.getDuration() / (1000*60)) % 60);
			int seconds = (int) this.movie.getDuration() / 1000 % 60;
			String durationString = String.format(Locale.getDefault(), "%02d H %02d Min", hours, minutes);
			movieDuration.setText(durationString);
			contentRating.setText(movie.getContentRating());

			if (movie.getImagePath() != null && getContext() != null) {
				// If loading fails, Glide shows default_movie_image instead.
				RequestOptions requestOptions = new RequestOptions().error(R.drawable.default_movie_image);
				// Both URLs are the api_link resource followed by movie/id/<id>/image or /cover;
				// Locale.ENGLISH keeps the id in ASCII digits whatever the device locale.
				String movieImageUri = String.format(Locale.ENGLISH,"%smovie/id/%d/image", getContext().getString(R.string.api_link), movie.getId());
				String coverImageUrl = String.format(Locale.ENGLISH,"%smovie/id/%d/cover", getContext().getString(R.string.api_link), movie.getId());
				Glide.with(movieImage.getContext()).load(movieImageUri).apply(requestOptions).into(movieImage);
				// The cover goes to the listener only when the movie has a poster path and also an
				// image path and a context.
				if (movie.getPosterImagePath() !=null) {
					onMovieLoadedListener.loadImage(coverImageUrl);
				}
			}

			// Stored favorite, ended and duration values override the fetched ones, and lastEvent
			// is set to now before the record is written back; a movie not yet stored is inserted
			// as fetched.
			Movie savedMovie = viewModel.getMovieFromDatabase(movie.getId());
			if (savedMovie != null) {
				if(savedMovie.isFavorite()) {
					favoriteButton.setImageResource(R.drawable.ic_fav_filled);
				} else {
					favoriteButton.setImageResource(R.drawable.ic_fav);
				}
				this.movie.setEnded(savedMovie.isEnded());
				if (savedMovie.getTotalDuration() != 0) {
					// Progress is a percentage, so 1,800 viewed of 7,200 total gives 0.25 * 100 =
					// 25; a zero total is skipped and leaves the bar unchanged.
					watchedDuration.setProgress(Integer.valueOf((int) ((savedMovie.getDurationViewed() / (double) savedMovie.getTotalDuration()) * 100)));
				}
				this.movie.setIsFavorite(savedMovie.isFavorite());
				this.movie.setDurationViewed(savedMovie.getDurationViewed());
				this.movie.setTotalDuration(savedMovie.getTotalDuration());
				this.movie.setLastEvent(Calendar.getInstance().getTime());
				viewModel.update(this.movie);
			} else {
				viewModel.insertMovie(this.movie);
				favoriteButton.setImageResource(R.drawable.ic_fav);
			}
		} else {
			Log.d("detail_debug", "setMovie: null");
		}

	}

	public void handleMovieError(Throwable throwable) {
		// This relies on onViewCreated having run, since playButton is assigned there.
		playButton.setVisibility(Button.INVISIBLE);
		Toast.makeText(getContext(), R.string.message_movie_failure, Toast.LENGTH_SHORT).show();
		Log.i(TAG, String.valueOf(throwable.getMessage()));
	}

	// Returns a pipe separated string of movie tags
	public String formatTagString(List<Tag> inputTags) {
		StringBuilder output = new StringBuilder();
		// Uses Arabic names when the stored language is "ar": tags A, B, C give "A | B | C", one
		// tag gives its name alone and an empty list gives an empty string.
		for (int i=0; i < inputTags.size(); i++) {
			if(viewModel.getLanguage().equals("ar")) {
				output.append(inputTags.get(i).getNameAr());
			} else {
				output.append(inputTags.get(i).getName());
			}
			// Returning at the last element keeps a trailing separator off the result.
			if (i == inputTags.size() - 1) return output.toString();
			output.append(" | ");
		}
		return output.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputes progress from the database on each resume once a movie is set, using the same
		// formula as setMovie.
		if (movie != null){
			Movie savedMovie = viewModel.getMovieFromDatabase(movie.getId());
			if (savedMovie != null && savedMovie.getTotalDuration() != 0) {
				watchedDuration.setProgress(Integer.valueOf((int) ((savedMovie.getDurationViewed() / (double) savedMovie.getTotalDuration()) * 100)));
			}
		}
	}

	public String formatCategoryString(List<Category> inputTags) {
		StringBuilder output = new StringBuilder();
		// Same format as formatTagString, over category names.
		for (int i=0; i < inputTags.size(); i++) {
			if(viewModel.getLanguage().equals("ar")) {
				output.append(inputTags.get(i).getNameAr());
			} else {
				output.append(inputTags.get(i).getName());
			}
			if (i == inputTags.size() - 1) return output.toString();
			output.append(" | ");
		}
		return output.toString();
	}

	private void launchMovie() {
		// Needs movie and movieId to be set, so playMovie must have run first.
		Intent detailIntent = new Intent(getContext(), PlayerActivity.class);
		detailIntent.putExtra("movie_id", movieId);
		detailIntent.putExtra("movie_url", movie.getUrl());
		detailIntent.putExtra("movie_subtitle", movie.getSubtitleUrl());
		startActivity(detailIntent);
	}

	@Override
	public void onPasswordCorrect() {
		launchMovie();
	}

	@Override
	public void onPasswordWrong() {
		// The dialog text is fixed English, not a string resource.
		Util.createDialog(getContext(),
				"Wrong PIN",
				"Entered PIN is incorrect")
				.show();
	}

	@Override
	public void onCancel() {

	}

	/**
	 * The host implements this to receive the cover image URL built in setMovie.
	 */
	public interface OnMovieLoadedListener {
		void loadImage(String url);
	}

}
