/*
 * Collects builders for important and slight sources plus timing settings, and createSource turns
 * them into a SimpleMixerSuggestsSource. Each child is built with the same provider, user id,
 * state, statistics collector and futures manager. Builder order is kept, and it fixes the source
 * index order the mixer merges by.
 */
package com.yandex.suggest.composite;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SimpleMixerSuggestsSourceBuilder extends ProviderSourceBase {
    /**
     * Three seconds, used for both the important-phase timeout and the overall budget unless they
     * are overridden.
     */
    private static final long DEFAULT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3L);
    private List<SuggestsSourceBuilder> importantSourceBuilders;
    private List<SuggestsSourceBuilder> slightSourceBuilders;
    private long timeoutMs = DEFAULT_TIMEOUT_MS;
    private long defaultTimeoutMs = DEFAULT_TIMEOUT_MS;
    /**
     * Slight-source wait in milliseconds from the request start; createSource requires it not to
     * exceed timeoutMs unless timeoutMs is -1.
     */
    private long minWaitMs = 100;

    /**
     * Passing -1 makes the mixer's important phase non-blocking and skips the minWaitMs check in
     * createSource.
     */
    public SimpleMixerSuggestsSourceBuilder setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public SimpleMixerSuggestsSourceBuilder setDefaultTimeoutMs(long defaultTimeoutMs) {
        this.defaultTimeoutMs = defaultTimeoutMs;
        return this;
    }

    public SimpleMixerSuggestsSourceBuilder addImportantSources(SuggestsSourceBuilder... builders) {
        if (importantSourceBuilders == null) {
            importantSourceBuilders = new ArrayList<>();
        }
        Collections.addAll(importantSourceBuilders, builders);
        return this;
    }

    /**
     * Replaces earlier builders; calling it with no arguments still leaves an empty, non-null
     * list, which createSource accepts.
     */
    public SimpleMixerSuggestsSourceBuilder setImportantSources(SuggestsSourceBuilder... builders) {
        if (importantSourceBuilders != null) {
            importantSourceBuilders.clear();
        }
        return addImportantSources(builders);
    }

    public SimpleMixerSuggestsSourceBuilder addSlightSources(SuggestsSourceBuilder... builders) {
        if (slightSourceBuilders == null) {
            slightSourceBuilders = new ArrayList<>();
        }
        Collections.addAll(slightSourceBuilders, builders);
        return this;
    }

    public SimpleMixerSuggestsSourceBuilder setSlightSources(SuggestsSourceBuilder... builders) {
        if (slightSourceBuilders != null) {
            slightSourceBuilders.clear();
        }
        return addSlightSources(builders);
    }

    @Override
    public SuggestsSource createSource(SuggestProvider provider, String userUid, SuggestState suggestState, RequestStatManager statsCollector, FuturesManager reporter) {
        // Only null lists fail here; empty lists pass, and the mixer then returns an empty result.
        if (importantSourceBuilders == null && slightSourceBuilders == null)
            throw new IllegalStateException("At least one source builder must be defined");
        List<SuggestsSource> importantSources = null;
        if (importantSourceBuilders != null) {
            importantSources = new ArrayList<>(importantSourceBuilders.size());
            for (SuggestsSourceBuilder builder : importantSourceBuilders) {
                importantSources.add(builder.createSource(provider, userUid, suggestState, statsCollector, reporter));
            }
        }
        List<SuggestsSource> slightSources = null;
        if (slightSourceBuilders != null) {
            slightSources = new ArrayList<>(slightSourceBuilders.size());
            for (SuggestsSourceBuilder builder : slightSourceBuilders) {
                slightSources.add(builder.createSource(provider, userUid, suggestState, statsCollector, reporter));
            }
        }
        // Checked after the child sources are built; e.g. timeoutMs 50 with minWaitMs 100 throws,
        // while timeoutMs -1 accepts any minWaitMs.
        if (timeoutMs != -1 && minWaitMs > timeoutMs)
            throw new IllegalArgumentException("Minimum tasks wait time must be less than tasks timeout!");
        // The executor comes from the provider's settings, so every child task of this mixer runs
        // on it.
        return new SimpleMixerSuggestsSource(statsCollector, reporter, importantSources, slightSources, timeoutMs, minWaitMs, defaultTimeoutMs, getSettings(provider).getExecutor());
    }
}
