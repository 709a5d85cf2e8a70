/*
 * Sets the given Bundle as extras on a ContentInfo.Builder through a static helper.
 */
package app.radio.ui;

import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoExtras {
  public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
    builder.setExtras(bundle);
  }
}
