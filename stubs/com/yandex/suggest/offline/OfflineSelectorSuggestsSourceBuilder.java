/*
 * Stand-in for com.yandex.suggest.offline.OfflineSelectorSuggestsSourceBuilder (the maker's
 * offline-suggest module). Written from SuggestsSourceBuildersComposer: asks the online and the
 * offline source together (the "always all" strategy), the online results first, waiting up to the
 * search timeout.
 */
package com.yandex.suggest.offline;

import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.composite.SimpleMixerSuggestsSourceBuilder;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

public class OfflineSelectorSuggestsSourceBuilder implements SuggestsSourceBuilder {
    private final SimpleMixerSuggestsSourceBuilder mixer;

    public OfflineSelectorSuggestsSourceBuilder(SuggestsSourceBuilder online, SuggestsSourceBuilder offline,
                                                SuggestsSourceStrategyFactory strategy) {
        mixer = new SimpleMixerSuggestsSourceBuilder().setImportantSources(online).setSlightSources(offline);
    }

    public OfflineSelectorSuggestsSourceBuilder(SuggestsSourceBuilder online, SuggestsSourceBuilder offline,
                                                SuggestsSourceStrategyFactory strategy, long searchTimeoutMs,
                                                long fetchTimeoutMs) {
        this(online, offline, strategy);
        mixer.setTimeoutMs(searchTimeoutMs).setDefaultTimeoutMs(fetchTimeoutMs);
    }

    @Override
    public SuggestsSource createSource(SuggestProvider provider, String userUid, SuggestState suggestState,
                                       RequestStatManager statsCollector, FuturesManager reporter) {
        return mixer.createSource(provider, userUid, suggestState, statsCollector, reporter);
    }
}
