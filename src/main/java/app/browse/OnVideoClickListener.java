/*
 * Callback invoked with the Video whose card was clicked.
 */
package app.browse;

import com.melverio.model.Video;

public interface OnVideoClickListener {
    void onVideoClick(Video video);
}
