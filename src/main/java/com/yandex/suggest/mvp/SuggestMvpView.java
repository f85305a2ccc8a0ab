/*
 * View contract a suggest presenter drives; extending MvpView lets BasePresenter attach it.
 */
package com.yandex.suggest.mvp;

import com.yandex.suggest.model.UrlSuggest;

public interface SuggestMvpView extends MvpView {
    boolean handleSuggest(UrlSuggest query);
    void showUrlSuggest(UrlSuggest suggest);
    void showQuery(String query, int callId, int expFlags, boolean isCorrected);
    void clear();
}
