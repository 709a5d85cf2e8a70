package com.melverio;

import android.text.Editable;
import android.text.TextWatcher;

/** TextWatcher del campo de búsqueda: cuando se usa el teclado de Android, copia el texto al
 * buffer de búsqueda y programa la búsqueda y las sugerencias. */
public final class SearchTextWatcher implements TextWatcher {

    public final SearchFragment owner;

    public SearchTextWatcher(SearchFragment owner) { this.owner = owner; }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable s) {
        SearchFragment fragment = owner;
        // Without the Android keyboard, field edits are not copied into searchQuery.
        if (!fragment.useAndroidKeyboard) {
            return;
        }
        // sync with SearchFragment's internal buffer
        fragment.searchQuery.setLength(0);
        fragment.searchQuery.append(s.toString());
        // Search and suggestions are scheduled only after the buffer update, so both see the new
        // text.
        fragment.scheduleSearch();
        fragment.scheduleSuggestions();
        SearchFragment.SearchListener listener = fragment.listener;
        if (listener != null) {
            fragment.searchQuery.toString();
        }
    }
}
