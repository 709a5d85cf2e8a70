/*
 * Handles three unrelated callbacks, picked by the branch given at construction; the types of
 * payload and extra depend on that branch. Branch 0 takes a PIN-save reply for ChangePinFragment
 * and branch 1 a PIN-change reply for SettingsFragment. Any other branch takes an error from a
 * search result and opens the channel player. In both PIN branches, a reply with status true
 * stores the new PIN under the password key and shows the server message or a default. Otherwise
 * the server message or Failed to save PIN is shown.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.browse.SearchResultsAdapter;
import app.handlers.AppRepository;
import app.ui.AlertDialogFactory;

import com.melverio.R;
import com.melverio.channel.ChannelPlayerActivityNew;
import com.melverio.model.Channel;
import com.melverio.model.PinCodeResponse;
import com.melverio.settings.SettingsActivity;

import io.reactivex.functions.Consumer;

/**
 * Payload and extra are untyped and each branch casts them, so a branch number paired with the
 * wrong objects fails with a ClassCastException when accept runs.
 */
public final class PinResultConsumer implements Consumer {
   public final int branch;
   public final Object payload;
   public final java.io.Serializable extra;

   /**
    * The argument order differs from the field order: the branch number comes last.
    */
   public PinResultConsumer(Object payload, java.io.Serializable extra, int branch) {
      this.branch = branch;
      this.payload = payload;
      this.extra = extra;
   }

   @Override
   public final void accept(Object result) {
      final int branch = this.branch;
      final String failureMessage = "Failed to save PIN";
      final java.io.Serializable extra = this.extra;
      final Object payload = this.payload;
      switch (branch) {
         case 0:
            final ChangePinFragment changePinFragment = (ChangePinFragment) payload;
            final String newPin = (String)extra;
            final PinCodeResponse response = (PinCodeResponse) result;
            
            int defaultValue = ChangePinFragment.DEFAULT_VALUE;
           
            if (response != null) {
               boolean status = response.isStatus();
               String message = response.getMessage();
            }
   
            // A null response counts as failure and falls to the else branch, whose message then
            // falls back to the fixed failure text.
            if (response != null && response.isStatus()) {
            	// Persist the new PIN locally.
            	changePinFragment.prefs.repository.prefs.putString("password", newPin);
   
               // Example: a reply with status true and a null message shows Success with PIN saved
               // successfully.
               String msg = (response.getMessage() != null) ? response.getMessage() : "PIN saved successfully";
   
               AlertDialogFactory.create(changePinFragment.getActivity(), "Success", msg).show();
   
               // The host must be a SettingsActivity, because the cast fails for any other
               // listener. The pane is removed only on success; after a failure it stays for
               // another try.
               FragmentManager fragmentManager = ((SettingsActivity) changePinFragment.host).getSupportFragmentManager();
               FragmentTransaction transaction = fragmentManager.beginTransaction();
               transaction.remove(changePinFragment);
               transaction.commit();
               return;
            } else {
               String msg2 = (response != null && response.getMessage() != null) ? response.getMessage() : failureMessage;
               AlertDialogFactory.create(changePinFragment.getActivity(), "Error", msg2).show();
            }
            return;
         case 1:
        	 SettingsFragment settingsFragment = (SettingsFragment) payload;
           	 final String newPin1 = (String)extra;
             final PinCodeResponse response1 = (PinCodeResponse) result;
             int defaultValue1 = SettingsFragment.INITIAL_TAB;
              
              response1.isStatus();
              response1.getMessage();
               
               // On success the order of steps matters. The toast and the saved PIN come first,
               // then parentalView is made visible and laid out again. FocusRunnable is posted to
               // the button's queue rather than run at once, so focus is requested only after the
               // current work on the main thread ends.
               if (response1.isStatus()) {
              		String msg = response1.getMessage() != null
              	             ? response1.getMessage()
              	             : "PIN changed successfully";
              	        Toast.makeText(settingsFragment.getContext(), msg, Toast.LENGTH_SHORT).show();
              	        
              	      // Persist the new PIN locally.
              	      settingsFragment.settingsRepo.repository.prefs.putString("password", newPin1);
        	        
        	        // Show the parental view again and move focus to the change-PIN button.
        	     	settingsFragment.parentalView.getVisibility();
             	    settingsFragment.pinView.getVisibility();
             	    if (settingsFragment.getActivity().getCurrentFocus() != null) {
              	        View focusedView = settingsFragment.getActivity().getCurrentFocus();
              	        focusedView.getClass();
              	        focusedView.getId();
            	    }	
            	    settingsFragment.parentalView.setVisibility(View.VISIBLE);
          	        settingsFragment.parentalView.getVisibility();
              	  settingsFragment.changePinButton.getVisibility();
              	settingsFragment.changePinButton.isFocusable();
              	if (settingsFragment.getActivity().getCurrentFocus() != null) {
              		View focusedView = settingsFragment.getActivity().getCurrentFocus();
              		focusedView.getClass();
              		focusedView.getId();
        	    }	
              	settingsFragment.parentalView.requestLayout();
             	    
              	 settingsFragment.changePinButton.post(new FocusRunnable(settingsFragment));
        			
               } else {
              		response1.getMessage();
              		String msg1 = response1.getMessage() != null
              				? response1.getMessage()
              	                    : failureMessage;
            	    // A failed change leaves the views as they were and only shows the message.
            	    Toast.makeText(settingsFragment.getContext(), msg1, Toast.LENGTH_SHORT).show();
               }
               return;
         default:
        	 // Here payload is the view holder, extra is the channel and result is a Throwable.
        	 // The error does not change the outcome: the player opens for the channel in every
        	 // case.
        	 SearchResultsAdapter.ChannelViewHolder viewHolder = (SearchResultsAdapter.ChannelViewHolder) payload;
             Channel channel = (Channel)extra;
             Throwable error = (Throwable)result;
             
             int TYPE_CHANNEL = SearchResultsAdapter.ChannelViewHolder.TYPE_CHANNEL;
              
              // On failure, open the player directly.
              String errorMessage = error.getMessage();
              
               int position = 0;
               SearchResultsAdapter searchAdapter = viewHolder.adapter;
               Context adapterContext = searchAdapter.context;
               // The player gets the channel, position 0 and the all-channels category string, all
               // taken from the adapter's context, which also starts the player.
               Intent intent = new Intent(adapterContext, ChannelPlayerActivityNew.class);
               intent.putExtra("Channel", channel);
               intent.putExtra("position", position);
               
               Context context = searchAdapter.context;
               intent.putExtra("category_id", context.getString(R.string.channel_category_all));
               
                context.startActivity(intent);
               break;
      }
   }

}
