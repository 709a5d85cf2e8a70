package app.handlers;

import com.melverio.IntroVideoActivity;
import com.melverio.model.AppUpdateModel;

import app.ui.SubscriptionWarningDialog;

public final class IntroUpdateCallback implements SubscriptionWarningDialog.OkListener {
    public final IntroVideoActivity mainActivity;
    public final String str;
    public final AppUpdateModel update;

    public IntroUpdateCallback(IntroVideoActivity mainActivity, String str, AppUpdateModel appUpdateModel) {
        this.mainActivity = mainActivity;
        this.str = str;
        this.update = appUpdateModel;
    }

    /**
     * On OK the follow-up is posted to the activity's handler and runs 100 ms later, not
     * inside the dialog callback.
     */
    @Override
    public final void onOk() {
        IntroVideoActivity activity = this.mainActivity;
        activity.handler.postDelayed(() -> activity.checkGlobalMessageAndProceed(str, update), 100L);
    }
}
