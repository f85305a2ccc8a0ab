/*
 * Decorates another suggestion source: fetched results are handed to a converter that edits their
 * container in place, while deletes, adds and resets pass straight to the wrapped source. The
 * constructor is package-private, so instances come from inside the package, such as
 * ConvertingSourceFactory, which supplies a non-null converter.
 */
package com.yandex.suggest.composite.converter;

import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.composite.BaseSuggestsSource;
import com.yandex.suggest.composite.IllegalSuggestException;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.composite.SuggestsSourceException;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.model.PlainSuggest;

public final class ConvertingSuggestsSource extends BaseSuggestsSource {

    private final SuggestsConverter converter;
    private final SuggestsSource source;

    ConvertingSuggestsSource(final SuggestsSource src, final SuggestsConverter converter) {
        this.source = src;
        this.converter = converter;
    }

    @Override
    public SourceResult getSuggests(String text, int noAnswerHint) throws SuggestsSourceException, InterruptedException {
        // Exceptions from the wrapped source, including interruption, propagate unchanged, so the
        // converter runs only on a successful result.
        final SourceResult result = source.getSuggests(text, noAnswerHint);
        final SuggestsContainer container = result.getContainer();
        // The converter gets the user text and mutates this same container object; setting it back
        // on the result stores that same instance.
        converter.convert(text, container);
        result.setContainer(container);
        return result;
    }

    @Override
    public void deleteSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException {
        source.deleteSuggests(suggest);
    }

    @Override
    public void addSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException {
        source.addSuggests(suggest);
    }

    @Override
    public void reset() {
        source.reset();
    }

    @Override
    public String getName() {
        return "CONVERTER";
    }
}
