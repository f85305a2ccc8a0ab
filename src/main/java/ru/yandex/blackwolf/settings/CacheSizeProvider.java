/*
 * Singleton PostponeStrategy that maps an int to a cache lifetime.
 */
package ru.yandex.blackwolf.settings;

public final class CacheSizeProvider extends PostponeStrategy {
    public static final CacheSizeProvider INSTANCE = new CacheSizeProvider();

    private CacheSizeProvider() {
    }

    @Override // ru.yandex.blackwolf.settings.PostponeStrategy
    public long getPostponeMillis(int cacheSizeMb) {
        // 1 gives one day, 2 or 3 give fourteen days, and any other value, including 0 or a
        // negative, gives six months.
        if (cacheSizeMb == 1) {
            return CacheTimeouts.getOneDayLifetime();
        }
        if (cacheSizeMb == 2 || cacheSizeMb == 3) {
            return CacheTimeouts.getFourteenDayLifetime();
        }
        return CacheTimeouts.getSixMonthLifetime();
    }
}
