/*
 * Holds Gson's parse of an autocomplete reply: a status flag and a list of suggestion strings. A
 * missing key leaves its field false or null, so getSuggestions can return null.
 */
package com.melverio.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutocompleteResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("suggestions")
    private List<String> suggestions;

    public AutocompleteResponse() {}

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<String> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }
}
