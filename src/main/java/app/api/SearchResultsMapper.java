package app.api;

import com.melverio.model.AutocompleteResponse;
import com.melverio.model.SearchResponse;
import com.melverio.model.SearchResult;

import android.support.v4.media.h_2;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

// Mapper functions that extract data from wrapper responses
public final class SearchResultsMapper implements Function<Object, Object> {
    public final int kind;
    public final AuthRepository repository;

    public SearchResultsMapper(AuthRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public Object apply(Object value) throws Exception {
        switch (kind) {
            case 0: {
                SearchResponse response = (SearchResponse) value;
                h_2.j(response);
                if (response.isStatus() && response.getData() != null) {
                    response.getData().size();
                    return response.getData();
                }
                // Return empty list instead of null
                return new ArrayList<SearchResult>();
            }
            default: {
                AutocompleteResponse response = (AutocompleteResponse) value;
                if (response.isStatus() && response.getSuggestions() != null) {
                    response.getSuggestions().size();
                    return response.getSuggestions();
                }
                List<String> suggestions = new ArrayList<>();
                return suggestions;
            }
        }
    }
}
