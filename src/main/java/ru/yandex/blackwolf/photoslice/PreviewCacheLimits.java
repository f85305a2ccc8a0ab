package ru.yandex.blackwolf.photoslice;

import ru.yandex.blackwolf.util.ByteUnit;

public final class PreviewCacheLimits {
    /**
     * 10 MB expressed in bytes via ByteUnit.
     */
    private static final long CACHE_LIMIT = ByteUnit.MB.toBytes(10);

    public static final long getCacheLimit() {
        return CACHE_LIMIT;
    }

    /** Entries that must stay free in a preview cache before more previews are fetched. */
    public static int minFreeSlots() {
        return 5;
    }
}
