/*
 * Chooses which live channel and category to play once a combined result arrives as an array:
 * index 0 holds the category list and index 1 the channel list. It first finds the channel whose
 * id, parsed as an integer, equals channelId. It then finds the category whose id equals
 * categoryId, falling back to the first category. It plays the match, otherwise the first channel
 * in the first category, otherwise it shows a toast.
 */
package app.handlers;

import android.widget.Toast;

import com.melverio.LegacyHomeActivity;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ChannelMatchConsumer implements Consumer {
    public final LegacyHomeActivity activity;
    public final int channelId;
    public final int categoryId;

    public ChannelMatchConsumer(LegacyHomeActivity legacyHomeActivity, int i, int i2) {
        this.activity = legacyHomeActivity;
        this.channelId = i;
        this.categoryId = i2;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // objArr must hold at least two elements with the category list first. Any other layout
        // fails the casts.
        Object[] objArr = (Object[]) obj;
        LegacyHomeActivity legacyHomeActivity = this.activity;
        List arrayList = (List) objArr[0];
        ArrayList<Channel> arrayList2 = (ArrayList) objArr[1];
        arrayList.size();
        arrayList2.size();
        Channel matchedChannel = null;
        // Ids that don't parse as integers are skipped, so a channel with id "abc" never matches.
        // The first matching channel wins.
        for (Channel channel : arrayList2) {
            try {
                if (Integer.parseInt(channel.getId()) == this.channelId) {
                    matchedChannel = channel;
                    channel.getName();
                    break;
                }
            } catch (NumberFormatException unused) {
            }
        }
        LiveCategory matchedCategory = null;
        for (LiveCategory category : (List<LiveCategory>) arrayList) {
            if (category.getId() == this.categoryId) {
                matchedCategory = category;
                break;
            }
        }
        // Fall back to the first category when the requested one is missing
        if (matchedCategory == null && !arrayList.isEmpty()) {
            matchedCategory = (LiveCategory) arrayList.get(0);
        }
        // The whole category list is passed along with the chosen category.
        if (matchedChannel != null && matchedCategory != null) {
            matchedChannel.getName();
            matchedCategory.getName();
            legacyHomeActivity.playChannel(matchedChannel, matchedCategory, arrayList);
        } else if (!arrayList2.isEmpty() && !arrayList.isEmpty()) {
            legacyHomeActivity.playChannel(arrayList2.get(0), (LiveCategory) arrayList.get(0), arrayList);
        } else {
            // Reached whenever either list is empty. This includes a matched channel when there
            // are no categories, since matchedCategory is then null.
            Toast.makeText(legacyHomeActivity, "No channels available", Toast.LENGTH_SHORT).show();
        }
    }
}
