package ru.yandex.searchlib.search;

/**
 * Receives user actions from a SearchView; the view is only used between attachView and
 * detachView.
 */
public interface SearchPresenter {

    /**
     * Call when need start voice search activity.
     */
    void onVoiceSearch();

    /**
     * Call when query has been changed.
     *
     * @param newQuery new query string
     */
    void onQueryChanged(String newQuery);

    /**
     * Request suggests for query.
     *
     * @param query    query string
     * @param position query selection position
     */
    void requestSuggest(String query, int position);

    /**
     * Search query has been submitted from search text field.
     *
     * @param query          query string
     * @param queryInputType query input type
     */
    void onQuerySubmitted(String query, String queryInputType);

    /**
     * Call when need add reference on SearchView.
     *
     * @param view View
     */
    void attachView(SearchView view);

    /**
     * Call when need remove reference on SearchView.
     */
    void detachView();

    /**
     * Call when clear search query button has been clicked.
     */
    void onClearClick();

    /**
     * Call when need open home page.
     */
    void onLogoClick();

}
