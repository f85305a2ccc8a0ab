/*
 * Callback that receives the list of suggestions a search produced.
 */
package com.yandex.notes.library.search;

import java.util.List;

public interface SearchResultListener {
    void onResults(List<Suggest> suggests);
}
