package ru.yandex.blackwolf.autoupload.stats

/**
 * Row count and largest duration returned by the statistics query.
 */
class StatValue(val itemsCount: Int, val maxDuration: Int)
