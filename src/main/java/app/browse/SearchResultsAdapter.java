/*
 * Shows search results in a RecyclerView as two kinds of rows: channel rows with a logo and name,
 * and movie or series posters with a title and ratings. Each result's type picks the view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the result to that
 * holder's bind, which loads the image with Glide and attaches click, key and focus listeners.
 * setResults swaps in a new list and uses DiffUtil so that only the changed rows are notified.
 */
package app.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melverio.R;
import com.melverio.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

import app.channel.listener.DpadKeyListener;
import app.handlers.FocusScaleListener;
import app.handlers.FocusScaleListener3;
import app.handlers.KeyEventListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Holds the list passed in, without a copy, until setResults replaces it whole.
     */
    public List<SearchResult> results;

    public SearchResultsAdapter(Context context, ArrayList<SearchResult> results) {
        this.context = context;
        this.results = results;
    }

    /**
     * Replaces the dataset and dispatches the DiffUtil updates to this adapter.
     */
    public void setResults(List<SearchResult> newResults) {
        // A null list is treated as empty, so every current row is reported as removed.
        if (newResults == null) {
            newResults = new ArrayList<>();
        }

        // The diff must run against the old list before the field is replaced; for example, old
        // [A, B] and new [B] yields a single removal at position 0.
        SearchResultDiffCallback diffCallback = new SearchResultDiffCallback(this.results, newResults);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        // The field is updated before dispatching so that getItemCount and any binds triggered by
        // the notifications already see the new list.
        this.results = newResults;
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    /**
     * Compares two result lists by position for DiffUtil; it keeps references to both lists, so
     * neither should change while the diff runs.
     */
    public static final class SearchResultDiffCallback extends DiffUtil.Callback {
        public final List<SearchResult> oldList;
        public final List<SearchResult> newList;

        public SearchResultDiffCallback(List<SearchResult> oldList, List<SearchResult> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * DiffUtil only asks this for pairs that areItemsTheSame has already matched; a false
         * answer makes the row rebind in place rather than be removed and reinserted.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            SearchResult oldItem = oldList.get(oldItemPosition);
            SearchResult newItem = newList.get(newItemPosition);

            // Same content when title and image URL match
            return oldItem.getDisplayTitle().equals(newItem.getDisplayTitle())
                    && oldItem.getImageUrl().equals(newItem.getImageUrl());
        }

        /**
         * Identity needs both id and type to match, so a channel and a poster that share an id
         * stay separate rows.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            SearchResult oldItem = oldList.get(oldItemPosition);
            SearchResult newItem = newList.get(newItemPosition);

            // Same item when id and type match
            return oldItem.getId() == newItem.getId()
                    && oldItem.getType() == newItem.getType();
        }
    }

    /**
     * Only result type 1 becomes a channel row; every other type, for example 0 or 2, is shown as
     * a poster.
     */
    @Override
    public int getItemViewType(int position) {
        SearchResult result = results.get(position);
        // 2 = channel row, 1 = movie/series poster
        return result.getType() == 1
                ? 2
                : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResult result = results.get(position);
        // The holder's class, not the view type, decides which bind runs; a holder of any other
        // class is left unbound.
        if (holder instanceof SearchResultsAdapter.ChannelViewHolder) {
            ((SearchResultsAdapter.ChannelViewHolder) holder).bind(result);
        } else if (holder instanceof SearchResultsAdapter.MovieViewHolder) {
            ((SearchResultsAdapter.MovieViewHolder) holder).bind(result);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Any view type other than 2 gets the poster layout, which matches getItemViewType
        // returning only 1 or 2.
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.search_channel_item, parent, false);
            return new SearchResultsAdapter.ChannelViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.search_movie_series_poster, parent, false);
            return new SearchResultsAdapter.MovieViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return this.results.size();
    }

    public final class MovieViewHolder extends RecyclerView.ViewHolder {

        public final ImageView posterImage;
        public final TextView titleText;
        public final TextView ratingText;
        public final TextView contentRatingText;

        public static final int TYPE_MOVIE = 0;
        public final SearchResultsAdapter adapter = SearchResultsAdapter.this;

        public MovieViewHolder(View itemView) {
            super(itemView);

            posterImage = itemView.findViewById(R.id.poster_image);
            titleText = itemView.findViewById(R.id.title_text);
            ratingText = itemView.findViewById(R.id.rating_text);
            contentRatingText = itemView.findViewById(R.id.content_rating_text);

            // Focusable even in touch mode, so the poster can take focus and the focus listener
            // set in bind gets called.
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }

        public void bind(SearchResult result) {
            String title = result.getDisplayTitle();

            titleText.setText(title);

            // Visibility is set on both branches because holders are recycled; a poster bound
            // after one that had a rating would otherwise keep the old text visible.
            if (result.getRating() != null && !result.getRating().isEmpty()) {
                ratingText.setVisibility(View.VISIBLE);
                ratingText.setText(result.getRating());
            } else {
                ratingText.setVisibility(View.GONE);
            }

            if (result.getContentRating() != null && !result.getContentRating().isEmpty()) {
                contentRatingText.setVisibility(View.VISIBLE);
                contentRatingText.setText(result.getContentRating());
            } else {
                contentRatingText.setVisibility(View.GONE);
            }

            String imageUrl = result.getImageUrl();

            // The same drawable serves as placeholder and error image, and the poster is decoded
            // at 260 by 390 pixels with every disk cache strategy enabled.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_movie_image)
                    .error(R.drawable.default_movie_image)
                    .override(260, 390);

            Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(posterImage);

            // Listeners are reattached on every bind so they carry the result for the current
            // position; this click listener is the app.handlers class of the same simple name, not
            // the one in this package, built with this holder, 1 and the result.
            itemView.setOnClickListener(new app.handlers.SearchResultClickListener(
                    this,
                    1,
                    result
            ));

            itemView.setOnKeyListener(new KeyEventListener(
                    this,
                    3
            ));

            itemView.setOnFocusChangeListener(new FocusScaleListener3(2));
        }
    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {

        public final ImageView logoImage;
        public final TextView nameText;

        public static final int TYPE_CHANNEL = 0;
        public final SearchResultsAdapter adapter = SearchResultsAdapter.this;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            logoImage = itemView.findViewById(R.id.logo_image);
            nameText = itemView.findViewById(R.id.name_text);

            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }

        // Gives the click callbacks access to the enclosing adapter
        SearchResultsAdapter getAdapter() {
            return SearchResultsAdapter.this;
        }

        public void bind(SearchResult result) {
            String channelName = result.getDisplayTitle();
            nameText.setText(channelName);

            // Channel rows load the logo link rather than the image URL used by posters, with
            // ic_live_tv as placeholder and error image and no size override.
            String logoUrl = result.getLogoLink();

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_live_tv)
                    .error(R.drawable.ic_live_tv);

            Glide.with(context)
                    .load(logoUrl)
                    .apply(options)
                    .into(logoImage);

            // A click runs the stream check and category fetch in SearchResultClickListener for
            // this row's result.
            itemView.setOnClickListener(
                    new SearchResultClickListener(this, result)
            );

            itemView.setOnKeyListener(
                    new DpadKeyListener(this, 1)
            );

            itemView.setOnFocusChangeListener(new FocusScaleListener(1));
        }
    }
}
