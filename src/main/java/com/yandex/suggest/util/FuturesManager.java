/*
 * Contract for registering batches of futures under a source name so they are cancelled later, and
 * for cancelling a batch at once.
 */
package com.yandex.suggest.util;

import java.util.List;
import java.util.concurrent.Future;

public interface FuturesManager {

    void scheduleFutures(String srcName, List<? extends Future<?>> futures, long lifeTime, boolean cancelPrevious);

    void cancelFutures(List<? extends Future<?>> futures);
}
