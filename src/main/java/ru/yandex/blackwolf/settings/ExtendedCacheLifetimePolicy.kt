package ru.yandex.blackwolf.settings

/**
 * Postpone of the photounlim offer: fourteen days the first time, six months after that.
 */
object ExtendedCacheLifetimePolicy : PostponeStrategy() {

    override fun getPostponeMillis(postponeTime: Int): Long =
        if (postponeTime <= 1) CacheTimeouts.getFourteenDayLifetime() else CacheTimeouts.getSixMonthLifetime()
}
