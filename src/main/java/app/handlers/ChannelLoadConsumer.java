/*
 * Takes the combined result of an RxJava stream, an array whose index 0 holds the category list
 * and index 1 the channel list, and chooses what MainActivity plays. The channel is matched by
 * parsing each channel's string id as an integer, and the category by its integer id. If no
 * category matches, the first category is used. When both are found they are played; otherwise the
 * first channel and first category are played if both lists are non-empty, and a toast appears if
 * either list is empty.
 */
package app.handlers;

import android.widget.Toast;

import com.melverio.MainActivity;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * RxJava Consumer for the combined categories/channels result.
 * Plays the requested channel in the requested category, falling back to the first entries.
 */
public final class ChannelLoadConsumer implements Consumer<Object> {
    public final MainActivity mainActivity;
    public final int channelId;
    public final int categoryId;

    public ChannelLoadConsumer(MainActivity mainActivity, int channelId, int categoryId) {
        this.mainActivity = mainActivity;
        this.channelId = channelId;
        this.categoryId = categoryId;
    }

    @Override
    public final void accept(Object obj) {
        // Assumes an Object[] of at least two elements; any other shape throws ClassCastException
        // or ArrayIndexOutOfBoundsException.
        Object[] result = (Object[]) obj;
        MainActivity act = mainActivity;

        @SuppressWarnings("unchecked")
        List<LiveCategory> categories = (List<LiveCategory>) result[0];
        @SuppressWarnings("unchecked")
        ArrayList<Channel> channels = (ArrayList<Channel>) result[1];
        categories.size();
        channels.size();

        Channel foundChannel = null;
        LiveCategory foundCategory = null;

        // Takes the first channel whose id parses to channelId; ids such as "abc" throw
        // NumberFormatException and are skipped, so "12" matches channelId 12.
        for (Channel ch : channels) {
            try {
                if (Integer.parseInt(ch.getId()) == channelId) {
                    foundChannel = ch;
                    ch.getName();
                    break;
                }
            } catch (NumberFormatException ignored) {}
        }

        for (LiveCategory cat : categories) {
            if (cat.getId() == categoryId) {
                foundCategory = cat;
                break;
            }
        }

        // For example, categoryId 99 with categories [A, B] and no match yields A.
        if (foundCategory == null && !categories.isEmpty()) {
            foundCategory = categories.get(0);
        }

        if (foundChannel != null && foundCategory != null) {
            foundChannel.getName();
            foundCategory.getName();
            act.playChannel(foundChannel, foundCategory, categories);

        } else if (!channels.isEmpty() && !categories.isEmpty()) {
            // Reached when the channel was not found, so the first category is used even if the
            // requested category did match.
            act.playChannel(channels.get(0), categories.get(0), categories);

        } else {
            Toast.makeText(act, "No channels available", Toast.LENGTH_SHORT).show();
        }
    }
}
