/*
 * Wraps one of two deferred lookups, chosen by mode. Mode 0 fetches main banners through
 * ApiSyncRequest; any other mode reports whether the movie shown by a MovieDetailActivity is
 * stored as a favorite.
 */
package com.melverio.data.service;

import com.melverio.model.Movie;
import com.melverio.movie.MovieDetailActivity;

import java.util.concurrent.Callable;

public final class FavoriteCheckCallable implements Callable {
   public final int mode;
   public final Object target;

   @Override
   public final Object call() {
      int mode = this.mode;
      Object target = this.target;
      // The target must match the mode, since each branch casts it; an ApiSyncRequest passed with
      // mode 1 throws ClassCastException from call().
      switch (mode) {
         case 0:
            return ApiSyncRequest.invokeGetMainBanners((ApiSyncRequest) target);
         default:
            MovieDetailActivity activity = (MovieDetailActivity) target;
            Movie movie = activity.presenter.getMovie(activity.movie.getId());
            Boolean isFavorite;
            // A movie the presenter cannot find gives Boolean.FALSE, so callers never receive
            // null.
            if (movie != null) {
               movie.isFavorite();
               isFavorite = movie.isFavorite();
            } else {
               isFavorite = Boolean.FALSE;
            }
            return isFavorite;
      }
   }

   public FavoriteCheckCallable(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }
}
