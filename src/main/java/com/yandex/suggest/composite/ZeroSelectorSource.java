/*
 * Routes suggest requests by text: blank text (zero suggest) goes to the primary source and any
 * other text to the secondary. Add and delete go to both sources, primary first, and reset resets
 * both.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.SuggestUtils;

import java.util.concurrent.Executor;

/**
 * Zero selector source, that gets zero-suggests from one source and real-suggests
 * from another.
 */
public final class ZeroSelectorSource extends BaseSuggestsSource {
    private final SuggestsSource primarySource;
    private final SuggestsSource secondarySource;
    private final Executor executor;

    ZeroSelectorSource(SuggestsSource primarySource,
                       SuggestsSource secondarySource,
                       Executor executor) {
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        this.executor = executor;
    }

    @Override
    public SourceResult getSuggests(String text, int requestId) throws SuggestsSourceException, InterruptedException {
        // Only one source is asked per request, and its exceptions reach the caller directly.
        if (SuggestUtils.isBlank(text)) {
            return primarySource.getSuggests(text, requestId);
        } else {
            return secondarySource.getSuggests(text, requestId);
        }
    }

    @Override
    public String getName() {
        return "ZEROSELECTOR";
    }

    @Override
    public void deleteSuggests(PlainSuggest plainSuggest) throws SuggestsSourceException, IllegalSuggestException {
        // A primary failure is held until the secondary has run, then reported through
        // handleError. A secondary failure is not caught: it leaves the method at once, and the
        // held primary error is not reported.
        Exception primaryError;
        try {
            primarySource.deleteSuggests(plainSuggest);
            primaryError = null;
        } catch (Exception e) {
            primaryError = e;
        }
        secondarySource.deleteSuggests(plainSuggest);
        if (primaryError != null) {
            handleError("DELETE", primaryError);
        }
    }

    @Override
    public void reset() {
        primarySource.reset();
        secondarySource.reset();
    }

    @Override
    public void addSuggests(PlainSuggest plainSuggest) throws SuggestsSourceException, IllegalSuggestException {
        // Same order and error handling as deleteSuggests, reported under ADD.
        Exception primaryError;
        try {
            primarySource.addSuggests(plainSuggest);
            primaryError = null;
        } catch (Exception e) {
            primaryError = e;
        }
        secondarySource.addSuggests(plainSuggest);
        if (primaryError != null) {
            handleError("ADD", primaryError);
        }
    }
}
