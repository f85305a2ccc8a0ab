/*
 * Stand-in for com.yandex.disk.rest.json.DiskInfo of the maker's REST client library (not served).
 * Written from its caller (ru.yandex.blackwolf.remote.RemoteRepo.getDiskInfo): the space figures of
 * the user's disk.
 */
package com.yandex.disk.rest.json;

import com.squareup.moshi.Json;

public class DiskInfo {

    @Json(name = "total_space")
    private long totalSpace;
    @Json(name = "used_space")
    private long usedSpace;
    @Json(name = "trash_size")
    private long trashSize;

    public long getTotalSpace() {
        return totalSpace;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public long getTrashSize() {
        return trashSize;
    }
}
