/*
 * Handles clicks for three controls of a search fragment, with the integer given at construction
 * picking the branch. Kind 0 starts voice search, but only after checking that a speech recognizer
 * exists and that audio recording is allowed. Kind 1 switches the fragment's filter to series and
 * reloads the results. Every other value sends a clear key to the fragment. Each branch first
 * gives haptic feedback on the clicked view, then reads or writes state held by the fragment
 * passed in.
 */
package app.handlers;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.melverio.SearchFragment;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Multi-purpose OnClickListener that replaces multiple lambda-based click listeners.
 * Switch on {@code kind} to determine behavior:
 *   0 - Voice search button
 *   1 - Filter: Series
 *   any other - Clear search button
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and read only in onClick, so one instance always serves one control.
     */
    private final int kind;
    private final SearchFragment owner;

    public ActionClickListener(SearchFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                v.performHapticFeedback(3);
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                List<ResolveInfo> resolveInfoList = owner.requireActivity().getPackageManager().queryIntentActivities(intent, 0);
                // A null or empty list means no installed activity can handle the speech
                // recognition intent, so the branch stops with a short toast instead of launching
                // anything.
                boolean hasSpeechRecognition = resolveInfoList != null && resolveInfoList.size() > 0;
                if (!hasSpeechRecognition) {
                    Toast.makeText(owner.getContext(), "Voice search not available on this device", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Voice input needs the microphone permission. If the check returns anything other
                // than granted, the fragment requests it with code 1002 and this click ends
                // without starting recognition.
                if (ContextCompat.checkSelfPermission(owner.requireActivity(), "android.permission.RECORD_AUDIO") != 0) {
                    owner.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 1002);
                    return;
                }
                owner.startVoiceSearch();
                break;
            case 1:
                v.performHapticFeedback(3);
                // The field, the button state and the loaded results are all switched to the same
                // "series" value, in this order.
                owner.currentFilter = "series";
                owner.updateFilterButtons("series");
                owner.loadFilteredResults();
                break;
            default:
                v.performHapticFeedback(3);
                owner.onKeyPressed("CLEAR");
                break;
        }
    }
}
