/*
 * Passes channel requests through to AppRepository, taken either from
 * AppRepository.getInstance(context) or from the injected constructor argument. Most queries
 * return the repository's Single with subscribeOn(Schedulers.io()), so the work starts off the
 * subscriber's thread and the caller chooses where to observe. Favorite, token and code calls are
 * plain forwards. checkToken creates a device UUID on first use and stores it in the repository,
 * so later checks reuse the same id.
 */
package com.melverio.data.observable;

import android.content.Context;
import android.util.Log;

import com.melverio.AppRepository;
import com.melverio.model.Channel;
import com.melverio.model.CheckCodeResponse;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChannelViewModel {
    private final String TAG = "showtv";
    private AppRepository repo;

    public ChannelViewModel(Context context) {
        this.repo = AppRepository.getInstance(context);
    }

    public ChannelViewModel(AppRepository appRepository) {
        this.repo = appRepository;
    }

    public Single<List<String>> getCategoryList() {
        return repo.getChannelCategoryList().subscribeOn(Schedulers.io());
    }

    public Single<Channel> getChannel(String id) {
        return repo.getChannel(id).subscribeOn(Schedulers.io());
    }

    public Single<ArrayList<Channel>> getChannelList() {
        return repo.getChannelList().subscribeOn(Schedulers.io());
    }

    public Single<ArrayList<Channel>> searchChannelList(String searchedText) {
        return repo.searchChannel(searchedText).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the stored UUID. If none exists, it creates a random one and saves it with setUUID
     * before sending token, UUID and channel name. For example, the first call stores a new id and
     * a second call sends that same id.
     */
    public Single<CheckCodeResponse> checkToken(String channelName) {
        String uuid;
        if (repo.getUUID() != null) {
            uuid = repo.getUUID();
        } else {
            uuid = UUID.randomUUID().toString();
            repo.setUUID(uuid);
        }
        return repo.checkToken(repo.getToken(), uuid, channelName).subscribeOn(Schedulers.io());
    }

    public Single<ArrayList<Channel>> getCategoryChannels(String category) {
        return repo.getCategoryChannels(category).subscribeOn(Schedulers.io());
    }

    /**
     * Single.just takes a value already computed, so the repository read happens on the caller's
     * thread when this method is called, not at subscription.
     */
    public Single<ArrayList<Channel>> getChannelFavoriteList() {
        return Single.just(repo.getChannelFavoriteList());
    }

    /**
     * Any exception from the insert is logged under the "showtv" tag and swallowed. String.valueOf
     * turns a null message into the text "null" rather than failing the log call.
     */
    public void insertChannelFavorite(Channel channel) {
        try {
            repo.insertChannelFavorite(channel);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    public void unfavoriteChannel(Channel channel) {
        repo.unfavoriteChannel(channel);
    }

    public void setToken(String token) {
        repo.setToken(token);
    }

    public void removeCode() {
        repo.removeActiveCode();
    }
}
