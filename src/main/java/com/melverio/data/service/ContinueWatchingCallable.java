/*
 * Puts off one ApiSyncRequest call until call() runs: mode 0 passes the item id to
 * invokeAddMovieToFavorites, any other mode passes it to invokeAddSeriesToFavorites, and the
 * helper's result is returned.
 */
package com.melverio.data.service;

import java.util.concurrent.Callable;

public final class ContinueWatchingCallable implements Callable {
    public final int mode;
    public final int itemId;
    public final ApiSyncRequest request;

   public ContinueWatchingCallable(ApiSyncRequest request, int itemId, int mode) {
       this.mode = mode;
       this.request = request;
       this.itemId = itemId;
   }

   @Override
   public final Object call() {
       int mode = this.mode;
       int itemId = this.itemId;
       ApiSyncRequest request = this.request;
       // Only 0 is matched; 1, -1 or any other value takes the series branch.
       switch (mode) {
           case 0:
               return ApiSyncRequest.invokeAddMovieToFavorites(request, itemId);
           default:
               return ApiSyncRequest.invokeAddSeriesToFavorites(request, itemId);
       }
   }
}
