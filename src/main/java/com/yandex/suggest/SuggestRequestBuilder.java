package com.yandex.suggest;

import com.yandex.searchlib.network2.RequestBuilder;

/**
 * Builds the request for online suggestions of one query.
 */
public interface SuggestRequestBuilder extends RequestBuilder<SuggestResponse> {
    SuggestRequestBuilder setText(String text);

    /** How many suggests to return for this query. */
    SuggestRequestBuilder setLimit(int limit);

    /** The session-wide limit of suggests. */
    SuggestRequestBuilder setSessionLimit(int limit);
}
