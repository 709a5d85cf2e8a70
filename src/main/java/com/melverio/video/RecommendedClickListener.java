package com.melverio.video;

import com.melverio.model.Video;

/**
 * Single abstract method, so a lambda or method reference can implement it.
 */
public interface RecommendedClickListener {
    /**
     * @param video The clicked video
     */
    void handleRecommendedClick(Video video);
}
