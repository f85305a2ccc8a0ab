/*
 * Joins SuggestMvpView and QueryResultsView into one view type without adding methods.
 */
package com.yandex.suggest.mvp;

public interface SuggestFullView extends SuggestMvpView, QueryResultsView {
}
