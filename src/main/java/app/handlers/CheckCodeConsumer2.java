/*
 * Handles a successful check-code response for IntroVideoActivity by recording the response and
 * setting checkCodeValid. For a valid code it also stores days left, phone number and token, then
 * has the application refresh its user agent. It ends in proceedWhenReady, which the intro video
 * player listener also calls.
 */
package app.handlers;

import com.melverio.IntroVideoActivity;
import com.melverio.ShowTvApp;
import com.melverio.model.CheckCodeResponse;

import io.reactivex.functions.Consumer;

/**
 * Consumer for the check code API success callback.
 * Stores days, phone number and token when the code is valid, then proceeds.
 */
public final class CheckCodeConsumer2 implements Consumer<CheckCodeResponse> {
    public final IntroVideoActivity activity;

    public CheckCodeConsumer2(IntroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(CheckCodeResponse response) {
        response.isStatus();
        response.getDays();
        IntroVideoActivity a = activity;
        // Set before the branch, so apiReady is true for invalid codes too.
        a.apiReady = true;
        a.apiResult = response;

        // Status true with 0 days still counts as invalid.
        if (response.isStatus() && response.getDays() > 0) {
            a.checkCodeValid = true;
            a.repository.saveDaysLeft(response.getDays());
            a.repository.prefs.putString("phone_number", response.getPhone());
            a.repository.setToken(response.getToken());
            ((ShowTvApp) a.getApplication()).refreshUserAgent();
        } else {
            a.checkCodeValid = false;
            response.isStatus();
            response.getDays();
        }
        a.proceedWhenReady();
    }
}
