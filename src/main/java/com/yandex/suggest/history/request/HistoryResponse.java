/*
 * Common empty base type for the history responses in this package.
 */
package com.yandex.suggest.history.request;

import com.yandex.suggest.AbstractSuggestResponse;

abstract class HistoryResponse extends AbstractSuggestResponse {
}
