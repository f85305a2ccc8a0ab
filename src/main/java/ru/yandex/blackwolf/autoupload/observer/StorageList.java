/*
 * Abstract base for listing the device's external storages. Subclasses supply the secondary
 * storages and the app's files directories, while this class builds the primary entry from
 * Environment and appends it. StorageInfo is an immutable pairing of a root file, its platform
 * state string and a boolean flag. Its equality uses the absolute path, the state and the flag.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Список хранилищ устройства
 */
public abstract class StorageList {
    /**
     * Matches /storage/emulated/ plus digits, then either the end of the path or a slash. For
     * example, /storage/emulated/0 and /storage/emulated/10/DCIM match, while
     * /storage/emulated/legacy does not.
     */
    private static final Pattern emulatedPathPattern = Pattern.compile("/storage/emulated/\\d+($|(/.*))");

    public abstract List<StorageInfo> getStorages();

    public abstract File getPrimaryFilesDir();

    public abstract List<File> getExternalFilesDirs();

    protected static boolean isEmulatedPath(String path) {
        return StorageList.emulatedPathPattern.matcher(path).matches();
    }

    public List<StorageInfo> getAllStorages() {
        // The primary entry is appended after the subclass results, so it always comes last and
        // the returned list must accept additions.
        List<StorageInfo> storages = this.getStorages();
        storages.add(this.getPrimaryStorage());
        return storages;
    }

    public StorageInfo getPrimaryStorage() {
        File file = Environment.getExternalStorageDirectory();
        // The flag is the emulated-path test on the primary root, and the state is read from
        // Environment at call time.
        return new StorageInfo(file, Environment.getExternalStorageState(), StorageList.isEmulatedPath(file.getPath()));
    }

    /**
     * Информация о найденной директории
     */
    public static class StorageInfo {
        // Путь фс
        private final File file;
        // Состояние хранилища
        private final String state;
        /**
         * Callers set this to true for a path matching the emulated pattern or for a volume that
         * is not removable.
         */
        private final boolean isRemovable;

        public StorageInfo(File file, String state, boolean removable) {
            this.file = file;
            this.state = state;
            this.isRemovable = removable;
        }

        public String getPath() {
            return this.file.getAbsolutePath();
        }

        public File getFile() {
            return this.file;
        }

        public boolean isUsable() {
            // Read-only media also counts as usable, so true here does not imply the storage can
            // be written.
            return "mounted_ro".equals(this.state) || this.isMounted();
        }

        public boolean isMounted() {
            return "mounted".equals(this.state);
        }

        public String describe() {
            // Each call queries the filesystem for space and permissions, so the text reflects the
            // state at that moment.
            return "SD: path='" + this.file + " (" + this.file.getAbsolutePath() + ")', state='"
                    + this.state + "', usable=" + this.file.getUsableSpace() + ", free=" + this.file.getFreeSpace()
                    + ", total=" + this.file.getTotalSpace() + ", read=" + this.file.canRead() + ", write="
                    + this.file.canWrite();
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || this.getClass() != object.getClass()) {
                return false;
            }
            StorageInfo storageInfo = (StorageInfo) object;
            // Paths are compared in absolute form, so a relative File and an absolute File for the
            // same location count as equal.
            return this.isRemovable == storageInfo.isRemovable
                    && this.file.getAbsolutePath().equals(storageInfo.file.getAbsolutePath())
                    && this.state.equals(storageInfo.state);
        }

        public boolean isRemovable() {
            return this.isRemovable;
        }

        @Override
        public int hashCode() {
            // Starts at 1 or 0 from the flag and multiplies by 31 before adding each field's hash.
            // For example, true with file hash 5 and state hash 7 gives (1*31+5)*31+7 = 1123.
            int n = this.isRemovable ? 1 : 0;
            n = n * 31 + this.file.hashCode();
            n = n * 31 + this.state.hashCode();
            return n;
        }

        @Override
        public String toString() {
            return "StorageInfo{path='" + this.file + "', state='" + this.state + '}';
        }
    }
}
