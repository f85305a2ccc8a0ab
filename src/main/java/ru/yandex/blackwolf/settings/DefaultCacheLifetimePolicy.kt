package ru.yandex.blackwolf.settings

/**
 * Postpone of the photo and notes icons: fourteen days at every step.
 */
object DefaultCacheLifetimePolicy : PostponeStrategy() {

    override fun getPostponeMillis(postponeTime: Int): Long = CacheTimeouts.getFourteenDayLifetime()
}
