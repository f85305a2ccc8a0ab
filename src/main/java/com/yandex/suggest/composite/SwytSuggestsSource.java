/*
 * Wraps another source and, after it answers, may insert the trimmed, lowercased typed text as a
 * suggest at position 0. Insertion is skipped for null or blank text, when the list starts with a
 * type 0 suggest, or when a suggest already has the same text ignoring case. Add, delete and reset
 * pass straight to the wrapped source.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.Suggest;

import java.util.Collections;
import java.util.Iterator;

/**
 * Класс, который добавляет саджест с введённым текстом
 * в начало саджестов (position 0),
 * если такого там еще нет и если в начале
 * нет саджестов типа 0
 */
public final class SwytSuggestsSource extends BaseSuggestsSource {
    private static final SuggestFactoryImpl SWYT_FACTORY = new SuggestFactoryImpl("SWYT");
    private final SuggestsSource source;

    SwytSuggestsSource(SuggestsSource source) {
        this.source = source;
    }

    /**
     * Counts consecutive type 0 suggests from the start; e.g. types 0, 0, 3, 0 give 2, and an
     * empty container gives 0.
     */
    protected int countLeadingZeros(SuggestsContainer container) {
        int zeros = 0;
        if (container.size() > 0) {
            Iterator<Suggest> suggests = container.getSuggests().iterator();
            while (suggests.hasNext()) {
                int currentType = suggests.next().getType();
                if (currentType != 0) {
                    break;
                }
                zeros++;
            }
        }
        return zeros;
    }

    @Override
    public SourceResult getSuggests(String s, int maxRequestId) throws SuggestsSourceException, InterruptedException {
        SourceResult suggests = null;

        try {
            suggests = source.getSuggests(s, maxRequestId);
        } catch (SuggestsSourceException e) {
            suggests = new SourceResult(SuggestsContainer.create("SWYT"), Collections.singletonList(e));
        }

        if (s == null)
            return suggests;
        // Matching and insertion use the trimmed text; e.g. "  Cats " is handled as "Cats".
        s = s.trim();
        if (s.isEmpty())
            return suggests;

        SuggestsContainer container = suggests.getContainer();
        int len = countLeadingZeros(container);
        if (len > 0) {
            return suggests;
        }

        final int suggestsCount = container.size();
        for (int i = 0; i < suggestsCount; i++) {
            Suggest sug = container.getSuggest(i);
            // Case-insensitive, so an existing "cats" blocks insertion for "Cats".
            if (s.equalsIgnoreCase(sug.getText()))
                return suggests;
        }

        // Inserted text is lowercased, and the container is changed in place before being set back
        // on the same result.
        container.insertSuggest(0, SWYT_FACTORY.createTextSuggest(s.toLowerCase(), "Swyt", 0.0, false, false));
        suggests.setContainer(container);
        return suggests;
    }

    @Override
    public String getName() {
        return "SWYT";
    }

    @Override
    public void deleteSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException {
        source.deleteSuggests(suggest);
    }

    @Override
    public void reset() {
        source.reset();
    }

    @Override
    public void addSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException {
        source.addSuggests(suggest);
    }
}
