/*
 * Restarts the app: it starts IntroVideoActivity with the given intent flags, finishes the current
 * activity if there is one, then kills its own process.
 */
package app.settings;

import android.content.Intent;
import android.os.Process;

import com.melverio.IntroVideoActivity;

public final class RestartAppRunnable implements Runnable {
   public final SettingsFragment fragment;

   public RestartAppRunnable(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      SettingsFragment settingsFragment = this.fragment;
      int flags = 268468224;
      Intent intent = new Intent(settingsFragment.getContext(), IntroVideoActivity.class);
      intent.addFlags(flags);
      // The fragment must still be attached here, since both getContext and startActivity go
      // through it.
      settingsFragment.startActivity(intent);
      if (settingsFragment.getActivity() != null) {
         settingsFragment.getActivity().finish();
      }

      // Killing the process discards every in-memory object, so no in-memory state carries over to
      // the relaunch.
      Process.killProcess(Process.myPid());
   }
}
