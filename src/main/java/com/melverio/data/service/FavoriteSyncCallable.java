/*
 * Puts off one ApiSyncRequest call until call() runs: mode 0 passes the item id to
 * invokeGetSeriesByTag, any other mode passes it to invokeGetRecentlyWatchedEpisodes, and the
 * helper's result is returned.
 */
package com.melverio.data.service;

import java.util.concurrent.Callable;

public final class FavoriteSyncCallable implements Callable {
    public final int mode;
    public final int itemId;
    public final ApiSyncRequest request;

   public FavoriteSyncCallable(ApiSyncRequest request, int itemId, int mode) {
       this.mode = mode;
       this.request = request;
       this.itemId = itemId;
   }

   @Override
   public final Object call() {
       int mode = this.mode;
       int itemId = this.itemId;
       ApiSyncRequest request = this.request;
       // All fields are final and set once, so every call() on one instance makes the same
       // request.
       switch (mode) {
           case 0:
               return ApiSyncRequest.invokeGetSeriesByTag(request, itemId);
           default:
               return ApiSyncRequest.invokeGetRecentlyWatchedEpisodes(request, itemId);
       }
   }
}
