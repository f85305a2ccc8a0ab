/*
 * Runs and cancels a text search; observers receive the session state together with the matching
 * notes.
 */
package com.yandex.notes.library.search;

import com.yandex.notes.library.database.Note;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface SearchController {
    void search(String query);

    void cancel();

    void observeResults(Function2<? super SearchSessionState, ? super List<? extends Note>, Unit> listener);
}
