/*
 * View contract through which the presenter publishes suggest containers for queries.
 */
package com.yandex.suggest.mvp;

import com.yandex.suggest.SuggestsContainer;

public interface QueryResultsView extends MvpView {

    void showSuggests(String query,
                      SuggestsContainer container);

}
