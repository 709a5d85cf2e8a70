/*
 * Callback that receives the tapped subtitle and its list position.
 */
package com.melverio.player;

import com.melverio.model.Subtitle;

public interface SubtitleClickListener {
    void handleSubtitleClick(Subtitle subtitle, int pos);
}
