/*
 * Searches live channels as the user types and lists the matches. Choosing a channel opens its
 * screen, and selecting one saves it as a favorite. Search text is debounced, held to at least
 * three characters, lowercased, trimmed and deduplicated. Each query that gets through starts a
 * request through the view model, and the results go to setChannelList, which sets the channel ids
 * and a new adapter. All subscriptions sit in one CompositeDisposable that onDestroy disposes.
 */
package com.melverio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melverio.channel.ChannelAdapter;
import com.melverio.channel.ChannelHomeActivity;
import app.channel.listener.ChannelActionCallback;
import com.melverio.data.observable.ChannelViewModel;
import com.melverio.model.Channel;
import com.melverio.util.RxSearchObservable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.SerialDisposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Live Search Activity
 */
public class LiveSearchActivity extends AppCompatActivity implements ChannelActionCallback {
    private ChannelViewModel viewModel;
    private ArrayList<Channel> channelList;
    private SearchView mSearchView;
    private RecyclerView channelRecycler;
    private ProgressBar channelProgressbar;
    private ChannelAdapter channelAdapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only the current search request; setting a new one disposes the previous one, so a
     * slow earlier response cannot overwrite newer results.
     */
    private final SerialDisposable searchRequest = new SerialDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_search);

        viewModel = new ChannelViewModel(this);

        mSearchView = findViewById(R.id.channel_search);
        channelProgressbar = findViewById(R.id.loader);
        channelRecycler = findViewById(R.id.recycler_searched_channels);

        channelRecycler.setLayoutManager(new LinearLayoutManager(this));
        channelRecycler.addItemDecoration(new DividerItemDecoration(channelRecycler.getContext(),DividerItemDecoration.VERTICAL));

        // Keeping the serial holder in the composite means onDestroy also cancels any request
        // still running.
        disposables.add(searchRequest);
        // Text must rest for 1500 ms before it passes, so typing "news" quickly yields one query,
        // not four. After lowercasing and trimming, "News " and "news" count as the same query and
        // are not searched twice in a row.
        disposables.add(RxSearchObservable.fromView(mSearchView)
                .debounce(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(text -> {
                    // Queries under three characters hide both the loader and the list and go no
                    // further: "ab" stops here, "abc" passes.
                    if (text.isEmpty() || text.length() < 3) {
                        channelProgressbar.setVisibility(View.GONE);
                        channelRecycler.setVisibility(View.GONE);
                        return false;
                    }
                    else {
                        channelRecycler.setVisibility(View.VISIBLE);
                        return true;
                    }
                })
                .map(text -> text.toLowerCase().trim())
                .distinctUntilChanged()
                // The loader is shown only for queries that are searched.
                .doOnNext(query -> channelProgressbar.setVisibility(View.VISIBLE))
                .switchMap(query -> Observable.just(query))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Each query starts its own request, and the earlier request is cancelled,
                    // so only the current query sets the list.
                    searchRequest.set(viewModel.searchChannelList(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::setChannelList,this::handleError));
                }));
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchView.setIconified(false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the search box and hides the list, so the screen is empty when the user comes
        // back.
        mSearchView.setQuery("", false);
        mSearchView.setIconified(true);
        channelRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Disposes all subscriptions, so no callback touches the views once the activity is being
        // destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    public void setChannelList(ArrayList<Channel> channelList) {
        channelProgressbar.setVisibility(View.GONE);
        // An empty result hides the list instead of showing an empty one.
        if (channelList.isEmpty()) channelRecycler.setVisibility(View.GONE);
        else channelRecycler.setVisibility(View.VISIBLE);
        for (int x = 0; x < channelList.size(); x++) {
            // Replaces each channel's id with the last path segment of its URL; a URL ending in
            // "/live/42" gives the id "42".
            channelList.get(x).setId(Uri.parse(channelList.get(x).getUrl()).getLastPathSegment());
        }
        this.channelList = channelList;
        // A new adapter is built for every result set rather than updating the old one.
        channelAdapter = new ChannelAdapter(this, this.channelList);
        channelRecycler.setAdapter(channelAdapter);
    }

    @Override
    public void onChannelAction(Channel channel, int position) {
        Intent channelHomeIntent = new Intent(this, ChannelHomeActivity.class);
        channelHomeIntent.putExtra("Channel",channel);
        channelHomeIntent.putExtra("position",position);
        // Opens the channel screen under the all-channels category string rather than a category
        // of its own.
        channelHomeIntent.putExtra("category_id",getString(R.string.channel_category_all));
        startActivity(channelHomeIntent);
    }

    @Override
    public void onChannelSelected(Channel channel) {
        // Stores the channel in the local favorites table through the view model, then confirms
        // with a toast.
        this.viewModel.insertChannelFavorite(channel);
        Toast.makeText(this,R.string.message_favorite_success,Toast.LENGTH_SHORT).show();
    }

    //region Error Handler
    public void handleError(Throwable error) {
        // Hides the loader and leaves the list as it was.
        channelProgressbar.setVisibility(View.GONE);
        Toast.makeText(this,R.string.message_category_failure,Toast.LENGTH_SHORT).show();
    }
    //endregion
}
