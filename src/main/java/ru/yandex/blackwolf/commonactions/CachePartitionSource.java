/*
 * Abstraction for reading and storing the cache partition's CapacityInfo.
 */
package ru.yandex.blackwolf.commonactions;

import ru.yandex.blackwolf.remote.CapacityInfo;

public interface CachePartitionSource {
    CapacityInfo getCachePartition();

    void setCachePartition(CapacityInfo capacityInfo);
}
