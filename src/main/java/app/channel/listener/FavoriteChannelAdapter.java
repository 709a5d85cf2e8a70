/*
 * A RecyclerView adapter that shows favorite channels as rows of logo and name. Each bind attaches
 * a fresh FavoriteChannelClickListener carrying that row's channel and index. It also attaches a
 * TextFocusScaleListener that scales the row and swaps the name color between white and the theme
 * text color. Clicks reach the host only through the listener field.
 */
package app.channel.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ThemeHelper;

import com.melverio.R;
import com.melverio.model.Channel;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteChannelAdapter extends RecyclerView.Adapter<FavoriteChannelAdapter.FavoriteViewHolder> {

    public final Context context;
    public final List<Channel> channels;

    /**
     * When null, clicks do nothing. FavoriteChannelClickListener casts a non-null value to
     * CategoryListFragment.
     */
    public final FavoriteSelectionCallback listener;

    /**
     * The channels list is stored as given, not copied, so changes made by the caller show up here
     * after a notify call.
     */
    public FavoriteChannelAdapter(Context context, ArrayList<Channel> channels, FavoriteSelectionCallback listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }


    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_favorite_channel, parent, false);

        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {

        // Both listeners are created per bind, so a recycled holder never keeps the channel or
        // position of an earlier row.
        Channel channel = channels.get(position);

        Context context = this.context;

        // White is the focused name color; the unfocused color comes from the current theme.
        int focusedColor = Color.parseColor("#ffffff");

        int unfocusedColor = ThemeHelper.getTextColor(context);

        // Channel name
        holder.nameView.setText(channel.getName());

        // The name starts in the unfocused color; a recycled row that was focused is reset here
        // until focus changes again.
        holder.nameView.setTextColor(unfocusedColor);

        // Channel logo
        String logoUrl = channel.getLogoLink();

        // Every cache level is kept, and the launcher icon serves as both placeholder and error
        // image, so a failed URL looks the same as a missing one.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).centerCrop();

        if (logoUrl == null || logoUrl.isEmpty()) {

            // Clearing first cancels any Glide load still pending for this recycled ImageView, so
            // it cannot later overwrite the fallback icon set next.
            com.bumptech.glide.Glide.with(context).clear(holder.logoView);
            holder.logoView.setImageResource(R.drawable.ic_launcher);

        } else {

            com.bumptech.glide.Glide.with(context).load(logoUrl).apply(options).into(holder.logoView);

        }

        // Click listener
        FavoriteChannelClickListener clickListener = new FavoriteChannelClickListener(
                this,
                channel,
                position);
        holder.itemView.setOnClickListener(clickListener);

        // Focus listener
        TextFocusScaleListener focusListener = new TextFocusScaleListener(
                holder,
                focusedColor,
                unfocusedColor);

        holder.itemView.setOnFocusChangeListener(focusListener);

    }

    @Override
    public int getItemCount() {
        // A null channel list counts as empty.
        return channels != null ? channels.size() : 0;
    }

    //------------------------------------------------------------------
    // ViewHolder
    //------------------------------------------------------------------

    public static final class FavoriteViewHolder extends RecyclerView.ViewHolder {

        public final ImageView logoView;
        public final TextView nameView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);

            // View lookups happen once per holder rather than on each bind.
            logoView = itemView.findViewById(R.id.iv_channel_logo);
            nameView = itemView.findViewById(R.id.tv_channel_name);
        }
    }

    /**
     * This interface declares no methods; the click listener works with it by casting it to
     * CategoryListFragment.
     */
    public interface FavoriteSelectionCallback {
    }
}
