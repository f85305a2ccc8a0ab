package com.yandex.suggest.statistics;

import androidx.annotation.NonNull;

/**
 * Delivers a finished session's statistics.
 */
public interface StatisticsSender {
    /**
     * Отправить статистику сессии. Информация, которая должна быть собрана во время сессии, уже должна
     * быть добавлена к сессии на вызывающей стороне.
     *
     * @param suggestSessionStatistics статистика сессии.
     */
    void send(@NonNull SuggestSessionStatistics suggestSessionStatistics);
}
