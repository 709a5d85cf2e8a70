/*
 * Handles the results of reactive calls for the home screen, with one behaviour for each mode
 * fixed at construction. Mode 0 takes an error and hides the banner progress view. Mode 1 takes a
 * category list and opens the channel player with every category and the first one selected, or
 * shows a failure toast when the list is null or empty. Any other mode takes an error and shows an
 * error toast.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melverio.ClassicHomeActivity;
import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ClassicHomeResultConsumer implements Consumer {

    /**
     * Picks the branch in accept and the type that accept casts to: a Throwable for 0 and unlisted
     * values, a List for 1.
     */
    public final int mode;
    public final ClassicHomeActivity activity;
    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0:
                Throwable th = (Throwable) obj;
                activity.bannerProgress.setVisibility(View.GONE);
                th.getMessage();
                break;
            case 1:
                List list = (List) obj;
                ClassicHomeActivity classicHomeActivity = this.activity;
                int i = ClassicHomeActivity.DEFAULT_STATE;
                classicHomeActivity.getClass();
                if (list != null) {
                    if (list.isEmpty()) {
                        Toast.makeText(classicHomeActivity, R.string.message_category_failure, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent(classicHomeActivity, ChannelPlayerActivityNew.class);
                    // The list is copied into an ArrayList so that the extra is Serializable
                    // whatever List type arrived; the first element must itself be Serializable
                    // for the next extra.
                    intent.putExtra("live_categories", new ArrayList(list));
                    intent.putExtra("selected_category", (Serializable) list.get(0));
                    intent.putExtra("auto_play_first", true);
                    classicHomeActivity.startActivity(intent);
                    break;
                } else {
                    Toast.makeText(classicHomeActivity, R.string.message_category_failure, Toast.LENGTH_SHORT).show();
                    break;
                }
            default:
                Throwable th2 = (Throwable) obj;
                ClassicHomeActivity classicHomeActivity2 = this.activity;
                int i2 = ClassicHomeActivity.DEFAULT_STATE;
                classicHomeActivity2.getClass();
                Toast.makeText(classicHomeActivity2, "Error loading channel", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public ClassicHomeResultConsumer(ClassicHomeActivity classicHomeActivity, int i) {
        this.mode = i;
        this.activity = classicHomeActivity;
    }
}
