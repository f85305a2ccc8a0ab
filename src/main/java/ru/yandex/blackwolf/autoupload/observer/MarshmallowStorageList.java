/*
 * Lists secondary storages on API 23 and later from the app's per-volume external files
 * directories instead of environment variables. Every such directory except the primary one is
 * walked up to its volume root. Its state is read through the external-storage-state call, which
 * replaces the parent's hook.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.SystemInfo;

@TargetApi(value = 23)
public class MarshmallowStorageList
        extends KitkatStorageList {
    @Inject
    public MarshmallowStorageList(Context context, SystemInfo settings, FileSystem fileSystem) {
        super(context, settings, fileSystem);
    }

    static File getStorageRoot(File file) {
        // Climbs four levels from a per-app files directory to the volume root. For example,
        // /storage/ABCD-1234/Android/data/pkg/files becomes /storage/ABCD-1234. The input must be
        // at least four levels deep, or a null parent is dereferenced.
        return file.getParentFile().getParentFile().getParentFile().getParentFile();
    }

    @Override
    protected String getStorageState(File file) {
        return Environment.getExternalStorageState(file);
    }

    @Override
    public List<StorageList.StorageInfo> getStorages() {
        ArrayList<StorageList.StorageInfo> arrayList = new ArrayList<>();
        File file = this.getPrimaryFilesDir();
        for (File file2 : this.getExternalFilesDirs()) {
            // The primary files directory is excluded by equality, so only secondary volumes
            // remain. If the primary is null, nothing is excluded.
            if (file != null && file2.equals(file)) continue;
            File file3 = MarshmallowStorageList.getStorageRoot(file2);
            // State is queried with the files directory rather than the derived root, and the flag
            // is the emulated-path test on the root.
            arrayList.add(new StorageList.StorageInfo(file3, this.getStorageState(file2), StorageList.isEmulatedPath(file3.getPath())));
        }
        return arrayList;
    }
}
