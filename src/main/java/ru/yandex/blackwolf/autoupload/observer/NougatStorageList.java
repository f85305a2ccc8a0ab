/*
 * Lists secondary storages on API 24 and later. It first tries the parent's files-directory
 * approach and falls back to the StorageManager volume list only when that finds nothing. Volumes
 * become StorageInfo by reading their mPath field through reflection, and the field handle is
 * cached in a static shared by all instances. State lookups prefer the volume's own state and
 * otherwise use the parent's external-storage-state call.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.ReflectionUtils;
import ru.yandex.blackwolf.util.SystemInfo;

@TargetApi(value = 24)
public class NougatStorageList
        extends MarshmallowStorageList {
    private static final String TAG = "NougatStorageListProvider";
    /**
     * Set on the first successful lookup and reused afterwards by every instance. A failed lookup
     * leaves it null, so the next conversion tries again.
     */
    private static Field volumePathField;
    private final StorageManager storageManager;

    @Inject
    public NougatStorageList(Context context, SystemInfo settings, FileSystem fileSystem, StorageManager storageManager) {
        super(context, settings, fileSystem);
        this.storageManager = storageManager;
    }

    /**
     * Получение дополнительных томов
     */
    private List<StorageList.StorageInfo> getSecondaryVolumes(List<StorageVolume> volumes) {
        // Null or empty input gives an immutable empty list, which getStorages treats as nothing
        // found.
        if (volumes == null || volumes.isEmpty()) {
            return Collections.emptyList();
        }
        StorageVolume storageVolume = this.storageManager.getPrimaryStorageVolume();
        ArrayList<StorageList.StorageInfo> arrayList = new ArrayList<>();
        for (StorageVolume volume : volumes) {
            StorageList.StorageInfo storageInfo;
            // The primary volume is excluded by equality. A volume whose path cannot be read is
            // dropped instead of failing the whole list.
            if (volume.equals(storageVolume) || (storageInfo = this.toStorageInfo(volume)) == null) continue;
            arrayList.add(storageInfo);
        }
        return arrayList;
    }

    private StorageList.StorageInfo toStorageInfo(StorageVolume storageVolume) {
        try {
            if (volumePathField == null) {
                volumePathField = ReflectionUtils.findField(storageVolume, "mPath");
            }
            // The field value is cast straight to File.
            File file = (File) ReflectionUtils.getFieldValue(storageVolume, volumePathField);
            // The flag is the inverse of isRemovable, so a built-in volume gets true.
            return new StorageList.StorageInfo(file, storageVolume.getState(), !storageVolume.isRemovable());
        } catch (NoSuchFieldException noSuchFieldException) {
            // Only NoSuchFieldException is handled here. The failure is logged in debug builds and
            // reported as null.
            if (DebugFlags.debug) {
                AppLog.error(TAG, "Failed to convert StorageVolume to StorageInfo", noSuchFieldException);
            }
            return null;
        }
    }

    /**
     * Получение состояния
     */
    @Override
    protected String getStorageState(File file) {
        // A file that belongs to no known volume gives null, and the parent's Environment-based
        // state is used instead.
        StorageVolume storageVolume = this.storageManager.getStorageVolume(file);
        if (storageVolume != null) {
            return storageVolume.getState();
        }
        return super.getStorageState(file);
    }

    /**
     * Получение связок директории storages и stateof
     */
    @Override
    public List<StorageList.StorageInfo> getStorages() {
        // A non-empty parent result, built from the files directories, wins and is returned
        // unchanged.
        List<StorageList.StorageInfo> list = super.getStorages();
        if (CollectionUtils2.isNotEmpty(list)) {
            return list;
        }
        // Идет из storageManager - обычный storageManager
        List<StorageList.StorageInfo> secondaryVolumes = this.getSecondaryVolumes(this.storageManager.getStorageVolumes());
        if (secondaryVolumes.isEmpty()) {
            // When neither source finds anything, the parent is asked again for a fresh mutable
            // list. getAllStorages can append the primary to that list, which it could not do to
            // the immutable empty list.
            return super.getStorages();
        }
        return secondaryVolumes;
    }
}
