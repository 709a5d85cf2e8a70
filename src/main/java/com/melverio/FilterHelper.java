package com.melverio;

import com.melverio.model.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the mixed search results by the selected filter button: "all" keeps everything,
 * "movies", "series" and "live" keep only results of that type.
 */
public final class FilterHelper {

    public static List<SearchResult> filterResults(List<SearchResult> results, String filter) {
        if ("all".equals(filter)) return new ArrayList<>(results);
        int type;
        switch (filter) {
            case "movies":
                type = SearchResult.TYPE_MOVIE;
                break;
            case "series":
                type = SearchResult.TYPE_SERIES;
                break;
            case "live":
                type = SearchResult.TYPE_CHANNEL;
                break;
            default:
                return new ArrayList<>(results);
        }
        List<SearchResult> filtered = new ArrayList<>();
        for (SearchResult item : results) {
            if (item.getType() == type) filtered.add(item);
        }
        return filtered;
    }
}
