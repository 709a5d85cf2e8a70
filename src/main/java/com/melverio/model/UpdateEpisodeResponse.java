package com.melverio.model;

/**
 * Legacy reply of the episode/movie update calls; the app passes it through without reading a
 * field.
 */
public class UpdateEpisodeResponse {
}
