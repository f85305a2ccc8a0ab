/*
 * Immutable holder pairing a storage volume with its free space and whether it is removable; the
 * values are kept exactly as passed to the constructor.
 */
package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.Storage;

public class StorageVolumeInfo {
    private final long freeSpace;
    private final boolean removable;
    private final Storage.VolumeInfo volume;

    public StorageVolumeInfo(Storage.VolumeInfo volumeInfo, long freeSpace, boolean removable) {
        this.volume = volumeInfo;
        this.freeSpace = freeSpace;
        this.removable = removable;
    }

    public Storage.VolumeInfo getVolume() {
        return this.volume;
    }

    public long getFreeSpace() {
        return this.freeSpace;
    }

    public boolean isRemovable() {
        return this.removable;
    }
}
