/*
 * Takes a two-element array of categories and channels, picks the channel and the category that
 * match the ids given at construction, and opens the channel player through the activity. A
 * category id that matches nothing falls back to the first category. An unmatched channel falls
 * back to the first channel together with the first category. A toast is shown when either list is
 * empty.
 */
package app.handlers;

import android.widget.Toast;

import com.melverio.ClassicHomeActivity;
import com.melverio.model.Channel;
import com.melverio.model.LiveCategory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSelectionConsumer implements Consumer {
    public final int channelId;
    public final ClassicHomeActivity activity;
    public final int categoryId;
    @Override
    public final void accept(Object obj) {
        // Element 0 must be the category list and element 1 the channel ArrayList; any other shape
        // throws ClassCastException.
        Object[] objArr = (Object[]) obj;
        int i2 = ClassicHomeActivity.DEFAULT_STATE;
        ClassicHomeActivity classicHomeActivity = activity;
        classicHomeActivity.getClass();
        List list = (List) objArr[0];
        ArrayList arrayList = (ArrayList) objArr[1];
        Channel channel = null;
        // Channels with a non-numeric id are skipped
        for (Channel channel2 : (List<Channel>) arrayList) {
            try {
                if (Integer.parseInt(channel2.getId()) != this.channelId) {
                    continue;
                } else {
                    channel = channel2;
                    break;
                }
            } catch (NumberFormatException unused) {
            }
        }
        LiveCategory liveCategory = null;
        for (LiveCategory liveCategory2 : (List<LiveCategory>)list) {
            if (liveCategory2.getId() == categoryId) {
                liveCategory = liveCategory2;
                break;
            }
        }
        // After this fallback the category is null only when the category list is empty, so only
        // an unmatched channel or an empty list reaches the code below.
        if (liveCategory == null && !list.isEmpty()) {
            liveCategory = (LiveCategory) list.get(0);
        }
        if (channel != null && liveCategory != null) {
            classicHomeActivity.openChannelPlayer(channel, liveCategory, list);
            return;
        }
        // With no matching channel, the first channel plays in the first category; for example,
        // channelId 7 with channels [3, 5] opens channel 3.
        if (!arrayList.isEmpty()) {
            if (!list.isEmpty()) {
                classicHomeActivity.openChannelPlayer((Channel) arrayList.get(0), (LiveCategory) list.get(0), list);
                return;
            }
        }
        Toast.makeText(classicHomeActivity, "No channels available", Toast.LENGTH_SHORT).show();
    }

    public ChannelSelectionConsumer(ClassicHomeActivity classicHomeActivity, int i2, int i3) {
        this.activity = classicHomeActivity;
        this.channelId = i2;
        this.categoryId = i3;
    }
}
