/*
 * The two phases of the search screen: suggesting or searched.
 */
package com.yandex.notes.library.search;

public enum SearchNotesState {
    SUGGESTING,
    SEARCHED;

}
