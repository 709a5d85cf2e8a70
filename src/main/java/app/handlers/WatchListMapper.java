/*
 * Maps watch-list responses in a reactive chain, with the mode fixed at construction choosing
 * input and output. Mode 0 unwraps favorite movies, and mode 1 turns recently watched entries into
 * Movie objects that carry their progress. Mode 2 keeps the first series for each id, and any
 * other mode gathers an array of lists into one list of lists. Mode 0 returns an empty list for a
 * false status or null data; modes 1 and 2 do so for a null response or null data.
 */
package app.handlers;

import com.melverio.model.FavoritesResponse;
import com.melverio.model.Movie;
import com.melverio.model.MovieWatchProgress;
import com.melverio.model.RecentlyWatchedResponse;
import com.melverio.model.Series;
import com.melverio.series.SeriesDetailActivity;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class WatchListMapper implements Function {

    // 0: favorites, 1: recently watched movies, 2: unique favorite series, otherwise: zipped lists
    public final int mode;
    @Override
    public final Object apply(Object obj) {
        switch (mode) {
            case 0:
                FavoritesResponse response = (FavoritesResponse)obj;
                List<Movie> list = new ArrayList<>();
                // A true status with data returns the response's own list object; otherwise a new
                // empty list is returned.
                if (response.isStatus() && response.getData() != null) {
                    response.getData().size();
                    
                    return response.getData();
                }

                return list;
            case 1:
                RecentlyWatchedResponse recentlyWatchedResponse = (RecentlyWatchedResponse) obj;
                ArrayList<Movie> arrayList = new ArrayList<>();
                if (recentlyWatchedResponse != null && recentlyWatchedResponse.getData() != null) {
                    recentlyWatchedResponse.getData().size();
                    Iterator<MovieWatchProgress> it = ((List<MovieWatchProgress>) recentlyWatchedResponse.getData()).iterator();
                    while (it.hasNext()) {
                        MovieWatchProgress next = it.next();
                        if (next != null && next.getMovie() != null) {
                            Movie movie = next.getMovie();
                            // Entries without any usable id are skipped
                            if (movie.getId() <= 0) {
                                // A non-positive movie id falls back to the video id, then to the
                                // code id; for example, id 0 with video id 0 and code id 15
                                // becomes 15.
                                if (next.getVideoId() > 0) {
                                    movie.setId(next.getVideoId());
                                    next.getVideoId();
                                } else if (next.getCodeId() > 0) {
                                    movie.setId(next.getCodeId());
                                    next.getCodeId();
                                } else {
                                    continue;
                                }
                            }
                            // The entry's percentage is copied onto the movie, since only the
                            // movies are returned.
                            movie.setPercentage(next.getPercentage());
                            String posterImageSnake = movie.getPosterImageSnake();
                            movie.getId();
                            next.getPercentage();
                            movie.getId();
                            movie.getId();
                            // A non-empty value from getPosterImageSnake replaces the poster path;
                            // null or empty leaves the path as it was.
                            if (posterImageSnake != null && !posterImageSnake.isEmpty()) {
                                movie.setPosterImagePath(posterImageSnake);
                            }
                            arrayList.add(movie);
                        }
                    }
                    arrayList.size();
                }
                return arrayList;
            case 2:
                FavoritesResponse resp = (FavoritesResponse)obj;
                ArrayList<Series> series = new ArrayList<>();
                HashSet<Object> hashSet = new HashSet<>();
                if (resp != null && resp.getData() != null) {
                    resp.getData().size();
                    // Null entries are skipped, and a repeated id keeps only the first series
                    // seen; ids [4, 7, 4] give two series.
                    for (Series s : (List<Series>) resp.getData()) {
                        if (s == null) {
                        } else if (!hashSet.contains(s.getId())) {
                            hashSet.add(s.getId());
                            s.getId();
                            s.getTitle();
                            series.add(s);
                        } else {
                            s.getId();
                            s.getTitle();
                        }
                    }
                    series.size();
                }
                return series;
            default:

                // Every element must be a List, and the result keeps array order, so element n of
                // the array becomes element n of the result.
                Object[] objArray = (Object[]) obj;
                int DEFAULT_INDEX = SeriesDetailActivity.DEFAULT_INDEX;
                ArrayList results = new ArrayList();
                for (Object obj2 : objArray) {
                    results.add((List) obj2);
                }
                return results;
        }
    }

    public WatchListMapper(int mode) {
        this.mode = mode;
    }
}
