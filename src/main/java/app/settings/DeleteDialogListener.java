package app.settings;

import androidx.appcompat.app.AlertDialog;

import app.api.SendOtpHandler;
import app.handlers.AppRepository;
import app.ui.DeleteDataCallback;

import com.melverio.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Links the delete confirmation dialog back to SettingsFragment and holds only the fragment.
 */
public final class DeleteDialogListener implements DeleteDataCallback {
   public final SettingsFragment fragment;

   public DeleteDialogListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Asks the server to delete the user's data while a waiting dialog shows; DeleteDataConsumer
    * then clears the local tables and restarts the app, SendOtpHandler reports a failure.
    */
   @Override
   public final void onConfirm() {
      AppRepository repository = AppRepository.getInstance(fragment.getActivity());
      AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
              .setMessage(R.string.deleting_user_data)
              .setCancelable(false)
              .show();
      repository.network.apiCodeAuth.deleteUserData("Bearer " + repository.getToken())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new DeleteDataConsumer(fragment, dialog, repository), new SendOtpHandler(fragment, 1, dialog));
   }
}
