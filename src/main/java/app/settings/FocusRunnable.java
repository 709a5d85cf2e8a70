/*
 * Moves focus to the settings fragment's change-PIN button; PinResultConsumer posts it after a
 * successful PIN change. It requests focus at once. If that succeeds, it posts a second step 100
 * ms later. That step hides the PIN view while the fragment is still attached to an activity, then
 * asks for focus again if the button has lost it.
 */
package app.settings;

import android.view.View;

public final class FocusRunnable implements Runnable {
   public final SettingsFragment fragment;

   public FocusRunnable(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      fragment.changePinButton.getVisibility();
      fragment.changePinButton.isFocusable();
      if (fragment.getActivity().getCurrentFocus() != null) {
         View focusedView = fragment.getActivity().getCurrentFocus();
         focusedView.getClass().getSimpleName();
         focusedView.getId();
      }
      // Only a granted request leads to the delayed step; if the button cannot take focus now,
      // nothing more is tried.
      boolean focused = fragment.changePinButton.requestFocus();
      boolean isFocused = fragment.changePinButton.isFocused();
      if (fragment.getActivity().getCurrentFocus() != null) {
         View focusedView = fragment.getActivity().getCurrentFocus();
         focusedView.getClass().getSimpleName();
         focusedView.getId();
       }	
       if (focused) {
          this.fragment.changePinButton.postDelayed(new Runnable() {
             
        	 @Override
        	 public void run() {
        		// Re-apply state inside delayed callback
        		if (fragment.getActivity() == null || !fragment.isAdded()) {
                    return;
                }
        			
        		// Hiding the PIN view can move focus elsewhere, which is why focus is checked
        		// again afterwards.
        		fragment.pinView.setVisibility(View.GONE);
        		fragment.pinView.getVisibility();
        			
        		View newFocused = fragment.getActivity().getCurrentFocus();
   		         if (newFocused != null) {
   		            newFocused.getClass().getSimpleName();
   		            newFocused.getId();
   	    	    }	
        			
   		        // When the button kept focus through hiding the PIN view, no second request is
   		        // made.
   		        if (!fragment.changePinButton.isFocused()) {
   		       	  fragment.changePinButton.requestFocus();
         	    }
        		
        	 }
             }, 100L);
            
        }
   	
   }
}
