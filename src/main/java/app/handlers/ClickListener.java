/*
 * Click handler for ClassicHomeActivity, with the action chosen by type. Type 0 reloads the
 * settings on the io scheduler and delivers the result on the main thread, to
 * ClassicHomeResultConsumer type 1 on success or ResponseHandler type 2 on failure. Any other type
 * opens LegacyContentActivity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.melverio.ClassicHomeActivity;
import com.melverio.LegacyContentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ClickListener implements View.OnClickListener {
    public final int type;
    public final ClassicHomeActivity activity;

    public ClickListener(ClassicHomeActivity classicHomeActivity, int i) {
        this.type = i;
        this.activity = classicHomeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ClassicHomeActivity classicHomeActivity = this.activity;
                // The disposable is saved in the activity's subscription field and replaces the
                // earlier reference held there.
                classicHomeActivity.subscription = classicHomeActivity.settings.load().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClassicHomeResultConsumer(classicHomeActivity, 1), new ResponseHandler(classicHomeActivity, 2));
                return;
            default:
                ClassicHomeActivity classicHomeActivity2 = this.activity;
                classicHomeActivity2.getClass();
                Intent intent = new Intent(classicHomeActivity2, LegacyContentActivity.class);
                // This entry always opens the activity with content_type set to 4.
                intent.putExtra("content_type", 4);
                classicHomeActivity2.startActivity(intent);
                return;
        }
    }
}
