/*
 * Serves locally stored sample texts as suggests, but only when the query is blank. Each such call
 * reads the current samples from SamplesStorage, wraps them in one group of text suggests, and
 * then waits out what remains of the timeout before returning. Deletions go straight to the
 * storage, so the next blank-query call reflects them.
 */
package com.yandex.suggest.localsamples;

import com.yandex.suggest.SuggestFactory;
import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.composite.BaseSuggestsSource;
import com.yandex.suggest.composite.IllegalSuggestException;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.composite.SuggestsSourceException;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.model.SuggestUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Local samples source
 */
public class LocalSamplesSuggestsSource extends BaseSuggestsSource {

    private volatile SourceResult cachedResult;
    private final SourceResult emptyResult;
    private final SamplesStorage samples;
    private final long timeout;
    private final Object lock = new Object();

    private static final SuggestFactory factory = new SuggestFactoryImpl("LOCAL_SAMPLE");

    LocalSamplesSuggestsSource(final SamplesStorage samples, final long timeout) {
        this.samples = samples;
        this.timeout = timeout;
        // Built once here, so every non-blank query returns this same object.
        this.emptyResult = SourceResult.empty(getName());
    }

    @Override
    public SourceResult getSuggests(final String query, final int resultCount)
            throws SuggestsSourceException, InterruptedException {
        if (SuggestUtils.isBlank(query)) {
            long startNanoTime = System.nanoTime();

            synchronized (lock) {

                List<String> texts = samples.getSamples();
                final SuggestsContainer.Group.GroupBuilder groupBuilder
                        = new SuggestsContainer.Builder(getName()).startGroup();

                for (String text : texts) {
                    // Every sample gets the same weight 1 and the source name Localsample.
                    groupBuilder.addSuggest(factory.createTextSuggest(text, "Localsample", 1, true, true));
                }
                SuggestsContainer suggestsContainer = groupBuilder.end().build();
                cachedResult = new SourceResult(suggestsContainer);
            }

            final long elapsedMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanoTime);

            // results are returned no earlier than the timeout
            if (elapsedMillis < timeout) {
                // For example, with a timeout of 300 and 20 ms spent building, the call waits
                // about 280 ms. An interrupt during the wait ends the call with
                // InterruptedException.
                synchronized (this) {
                    this.wait(timeout - elapsedMillis);
                }
            }
            return cachedResult;
        } else {
            return emptyResult;
        }
    }

    @Override
    public String getName() {
        return "LOCAL_SAMPLE";
    }

    @Override
    public void reset() {

    }

    @Override
    public void deleteSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException {
        // Removal is matched by the suggest's text only.
        samples.removeSample(suggest.getText());
    }
}
