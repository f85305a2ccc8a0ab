/*
 * Supplies the StatisticsSender that reports a session's statistics.
 */
package com.yandex.suggest.statistics;

import androidx.annotation.NonNull;

public interface StatisticsSenderProvider {
    @NonNull
    StatisticsSender getSender();
}
