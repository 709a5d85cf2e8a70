package com.melverio;

/**
 * Implementación vacía de SearchFragment.SearchListener.
 */
public final class SearchListenerStub implements SearchFragment.SearchListener {}
