/*
 * Read/write locking over file paths: two conflict guards share one monitor, so a path held by one
 * guard can block acquisition in the other. Callers pair acquire with release on the same guard
 * and path. Acquire waits until the guard's conflict rule passes, and release wakes every waiter
 * to check again.
 */
package ru.yandex.blackwolf.fetchfilelist;

import java.util.HashSet;

import ru.yandex.util.FilePath;

public class FileLockManager {

    /**
     * The single monitor for both guards; every check and change of the held sets happens while
     * holding it.
     */
    private final Object lock = new Object();

    public abstract class ConflictGuard {
        private final HashSet<FilePath> items = new HashSet<>();

        /**
         * Returns the live set, not a copy, and the other guard's rule reads it too, so it must be
         * touched only while holding lock.
         */
        HashSet<FilePath> getItems() {
            return items;
        }

        abstract boolean conflictsWith(FilePath item);

        // Blocks until the item no longer conflicts with any held item, then holds it.
        public void acquire(final FilePath item) {
            synchronized (lock) {
                try {
                    while (conflictsWith(item)) {
                        // Waits in a loop because notifyAll wakes the waiters of both guards and
                        // each must check its own rule again; on interrupt the item is not added.
                        lock.wait();
                    }
                    getItems().add(item);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        public void release(final FilePath item) {
            synchronized (lock) {
                getItems().remove(item);
                lock.notifyAll();
            }
        }
    }

    /**
     * A read conflicts with an equal read-held path, or with any write-held path that it contains.
     */
    private final ConflictGuard readGuard = new ConflictGuard() {
        @Override
        boolean conflictsWith(final FilePath item) {

            for (FilePath filePath : getItems()) {
                if (item.equals(filePath)) {
                    return true;
                }
            }

            for (FilePath filePath : getWriteGuard().getItems()) {
                if (item.contains(filePath)) {
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * A write conflicts with a write-held path on either side of containment, or with a read-held
     * path that contains it.
     */
    private final ConflictGuard writeGuard = new ConflictGuard() {
        @Override
        boolean conflictsWith(final FilePath item) {

            for (FilePath filePath : getItems()) {
                if (filePath.contains(item) || item.contains(filePath)) {
                    return true;
                }
            }

            for (FilePath filePath : getReadGuard().getItems()) {
                if (filePath.contains(item)) {
                    return true;
                }
            }

            return false;
        }
    };

    public ConflictGuard getReadGuard() {
        return readGuard;
    }

    public ConflictGuard getWriteGuard() {
        return writeGuard;
    }
}
