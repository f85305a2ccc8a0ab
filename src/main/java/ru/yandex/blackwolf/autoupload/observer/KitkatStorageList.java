/*
 * Lists secondary external storages for early platform levels by reading the SECONDARY_STORAGE
 * environment variable and then probing a fixed list of roots. getStorages puts the primary
 * storage path into a set of seen paths before either helper runs. addFromSystemEnv adds every
 * path it keeps to that set, and addExtraRoot skips any root already in it. getStorageState is a
 * protected hook that subclasses override to read state another way.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.SystemInfo;

public class KitkatStorageList
        extends StorageList {
    private static final String TAG = "KitkatStorageList";
    private final Context context;
    private final FileSystem fileSystem;
    private final SystemInfo settings;

    @Inject
    public KitkatStorageList(Context context, SystemInfo settings, FileSystem fileSystem) {
        this.context = context;
        this.settings = settings;
        this.fileSystem = fileSystem;
    }

    @Override
    public List<StorageInfo> getStorages() {
        // The set tracks paths already handled, and the list collects the results that are
        // returned.
        HashSet<String> hashSet = new HashSet<>();
        ArrayList<StorageInfo> arrayList = new ArrayList<>();
        String string = this.getPrimaryStorage().getPath();
        if (DebugFlags.debug) {
            AppLog.verbose("KitkatStorageList", "getSecondaryStorages:: primaryStorage " + string);
        }
        // Seeding the set with the primary path keeps both helpers from listing the primary as a
        // secondary. For example, if the primary is /storage/emulated/0, addExtraRoot skips that
        // candidate.
        hashSet.add(string);
        // Этот метод добавит все хранилище с SECONDARY_STORAGE
        this.addFromSystemEnv(arrayList, hashSet);
        // Этот добавит существующие корни из фиксированного списка путей
        this.addExtraRoot(arrayList, hashSet);
        return arrayList;
    }

    protected String getStorageState(File file) {
        return Environment.getStorageState(file);
    }

    /**
     * Получение первой директории для файлов
     */
    @Override
    public File getPrimaryFilesDir() {
        try {
            // An empty type names no subfolder, so this yields the root of the app's external
            // files directory. Any exception is logged and turned into null, so callers must
            // handle a null result.
            return this.context.getExternalFilesDir("");
        } catch (Exception exception) {
            AppLog.error("KitkatStorageList", "getPrimaryFilesDir", exception);
            return null;
        }
    }

    /**
     * Получение всех доступных директорий
     */
    @Override
    public List<File> getExternalFilesDirs() {
        ArrayList<File> files = new ArrayList<>();
        // The platform returns one entry per shared storage volume, with null for a volume that is
        // not currently available. Those nulls are dropped here.
        for (File file : this.context.getExternalFilesDirs("")) {
            if (file != null) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Поиск в SECONDARY_STORAGE
     */
    private void addFromSystemEnv(ArrayList<StorageInfo> storages, Set<String> set) {
        // A missing variable adds nothing.
        String string = this.settings.getEnv("SECONDARY_STORAGE");
        if (string == null) {
            return;
        }
        // The value is a colon-separated path list. For example, "/storage/sdcard1:/storage/usb"
        // gives two entries, while empty pieces from doubled colons and paths already in the set
        // are skipped.
        for (String path : string.split(":")) {
            File file;
            if (path.length() <= 0 || set.contains(path)) continue;
            set.add(path);
            file = new File(path);
            if (DebugFlags.debug) {
                AppLog.verbose(TAG, "addFromSystemEnv:: add " + file + "(" + file.getAbsolutePath() + ")");
            }
            // State comes from the overridable getStorageState hook, and the last flag is the
            // emulated-path test on the raw path.
            storages.add(new StorageInfo(file, this.getStorageState(file), StorageList.isEmulatedPath(path)));
        }
    }

    private void addExtraRoot(ArrayList<StorageInfo> storages, Set<String> set) {
        // Each fixed root is added only when it exists on disk and is not already in the set. Its
        // state is assumed to be "mounted" rather than queried, and the root is not added to the
        // set.
        for (String path : new String[]{"/storage/sdcard1", "/storage/emulated/0"}) {
            File file;
            if (set.contains(path)
                    || !(file = this.fileSystem.createFile(path)).exists()) continue;
            if (DebugFlags.debug) {
                AppLog.verbose(TAG, "addExtraRoot:: add " + file + "(" + file.getAbsolutePath() + ")");
            }
            storages.add(new StorageInfo(file, "mounted", StorageList.isEmulatedPath(path)));
        }
    }
}
