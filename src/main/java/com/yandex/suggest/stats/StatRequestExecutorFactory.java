/*
 * Configures the network library's HTTP executor factory with a fixed id, the DebugLog-backed
 * logger, and the caller's cache and byte-counting choices.
 */
package com.yandex.suggest.stats;

import com.yandex.searchlib.network2.HttpRequestExecutorFactory;
import com.yandex.searchlib.network2.Logger;

public class StatRequestExecutorFactory extends HttpRequestExecutorFactory {

    /**
     * Packs the two characters into one int, the first in the high 16 bits and the second in the
     * low 16 bits.
     */
    private final static int statId = "SS".codePointAt(0) << 16 | "SS".codePointAt(1);
    private final static Logger logger = new SearchLibLogger();

    public StatRequestExecutorFactory(boolean useCache, boolean isCountBytes) {
        super(statId, 3000, 3000, useCache, logger, isCountBytes);
    }
}
