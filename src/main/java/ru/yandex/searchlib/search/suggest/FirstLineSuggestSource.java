/*
 * A single shared suggest source. It returns the last query set through setQuery as one text
 * suggest named Searchlibtrend, or an empty result while no query is set.
 * FirstLineSuggestSourceBuilder hands the same INSTANCE to the mixer, and
 * DefaultSuggestSdkProvider exposes it as the FirstLineSuggestHolder, so setQuery affects every
 * provider built with it. Adding, deleting and reset do nothing.
 */
package ru.yandex.searchlib.search.suggest;

import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.composite.IllegalSuggestException;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.composite.SuggestsSourceException;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.TextSuggest;

public class FirstLineSuggestSource implements SuggestsSource, FirstLineSuggestHolder {
    static final FirstLineSuggestSource INSTANCE = new FirstLineSuggestSource();
    /**
     * Null until setQuery is called; setting it back to null turns the trend suggestion off.
     */
    private String query;

    private SuggestFactoryImpl suggestFactory = new SuggestFactoryImpl("Searchlibtrend");

    private FirstLineSuggestSource() {
    }

    @Override
    public SourceResult getSuggests(String query, int limit) throws SuggestsSourceException,
            InterruptedException {
        // The requested query and limit are not consulted; only the stored query decides the
        // result, which is one group containing one suggest with weight 1.0.
        if (this.query != null) {
            final TextSuggest s = suggestFactory.createTextSuggest(this.query.toString(), "Searchlibtrend",
                    1., false, false);
            SuggestsContainer.Builder containerBuilder = new SuggestsContainer.Builder("Searchlibtrend")
                    .startGroup().addSuggest(s).end();
            return new SourceResult(containerBuilder.build());
        } else {
            return SourceResult.empty("Searchlibtrend");
        }
    }

    @Override
    public String getName() {
        return "Searchlibtrend";
    }

    @Override
    public void deleteSuggests(PlainSuggest suggest) throws SuggestsSourceException,
            IllegalSuggestException {
    }

    @Override
    public void addSuggests(PlainSuggest suggest) throws SuggestsSourceException,
            IllegalSuggestException {
    }

    @Override
    public final void setQuery(final String userFacingQuery) {
        this.query = userFacingQuery;
    }

    @Override
    public void reset() {

    }
}
