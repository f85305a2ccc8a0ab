/*
 * Shared base for suggest sources. It supplies add and delete operations that do nothing, and
 * builds a result holding an empty container under the source's name plus the collected errors. It
 * creates the error list lazily and turns caught exceptions into the two checked types that the
 * source methods declare.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.model.PlainSuggest;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSuggestsSource implements SuggestsSource {

    protected SourceResult buildResult(List<SuggestsSourceException> errors) {
        final SuggestsContainer.Builder builder = new SuggestsContainer.Builder(getName());
        return new SourceResult(builder.build(), errors);
    }

    /**
     * The list is created only on the first error, with capacity one, so callers can start from
     * null; keep using the returned list.
     */
    protected <T extends Exception> List<T> appendError(List<T> result, T e) {
        if (result == null) {
            result = new ArrayList<>(1);
        }
        result.add(e);
        return result;
    }

    @Override
    public void addSuggests(final PlainSuggest suggest)
            throws SuggestsSourceException, IllegalSuggestException {
        // do nothing
    }

    @Override
    public void deleteSuggests(final PlainSuggest suggest)
            throws SuggestsSourceException, IllegalSuggestException {
        // do nothing
    }

    protected void handleError(final String method, final Exception... causes)
            throws SuggestsSourceException, IllegalSuggestException {
        // One cause that is an IllegalSuggestException or SuggestsSourceException is rethrown as
        // is, and any other single cause is wrapped. Several causes are wrapped together, and an
        // empty array returns without throwing.
        if (causes.length == 1) {
            final Exception cause = causes[0];
            if (cause instanceof IllegalSuggestException) {
                throw (IllegalSuggestException) cause;
            } else if (cause instanceof SuggestsSourceException) {
                throw (SuggestsSourceException) cause;
            }
            throw new SuggestsSourceException(getName(), method, cause);
        } else if (causes.length > 1) {
            throw new SuggestsSourceException(getName(), method, causes);
        }
    }
}
