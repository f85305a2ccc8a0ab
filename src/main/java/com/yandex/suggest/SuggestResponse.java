package com.yandex.suggest;

import com.yandex.suggest.model.FactSuggest;
import com.yandex.suggest.model.ShortUrlSuggest;
import com.yandex.suggest.model.TextSuggest;
import com.yandex.suggest.model.WordSuggest;

import java.util.List;

/**
 * The suggest server's answer to one query. A list is null when the answer had no entry of its
 * kind.
 */
public class SuggestResponse extends AbstractSuggestResponse {

    private final String requestId;
    private final String prefetchText;
    private final List<WordSuggest> words;
    private final List<ShortUrlSuggest> urlSuggests;
    private final List<FactSuggest> factSuggests;
    private final List<TextSuggest> textSuggests;

    public SuggestResponse(final String requestId, final String prefetchText,
                           final List<WordSuggest> words, final List<ShortUrlSuggest> urlSuggests,
                           final List<FactSuggest> factSuggests, final List<TextSuggest> textSuggests) {
        this.requestId = requestId;
        this.prefetchText = prefetchText;
        this.words = words;
        this.urlSuggests = urlSuggests;
        this.factSuggests = factSuggests;
        this.textSuggests = textSuggests;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPrefetchText() {
        return prefetchText;
    }

    /** The answer read here carries no fallback prefetch text; null means none. */
    public String getPrefetchFallbackText() {
        return null;
    }

    /** The answer read here carries no title for its group; null means none. */
    public String getGroupTitle() {
        return null;
    }

    public List<WordSuggest> getWords() {
        return words;
    }

    public List<ShortUrlSuggest> getUrlSuggests() {
        return urlSuggests;
    }

    public List<FactSuggest> getFactSuggests() {
        return factSuggests;
    }

    public List<TextSuggest> getTextSuggests() {
        return textSuggests;
    }
}
