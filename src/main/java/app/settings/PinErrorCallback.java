/*
 * OK handler for a PIN error dialog; pressing OK does nothing further.
 */
package app.settings;

import app.ui.PinErrorDialog;

public final class PinErrorCallback implements PinErrorDialog.OkListener
{
    public PinErrorCallback()
    {
    }

    @Override
    public final void onOk()
    {
    }
}
