package com.yandex.disk.syns;

/**
 * Hears what a FileDatabaseSyncer finds when it compares the stored entries with the snapshots of
 * the remote items: what was created, deleted, changed or kept, and the end of the comparison.
 *
 * @param <T> the type of the stored entry
 */
public interface SyncListener<T> {
    void onFileCreated(ItemSnapshot remoteFileItem);

    void onDirectoryCreated(ItemSnapshot remoteFileItem);

    void onFileItemDeleted(T dbFileItem);

    void onFileChanged(T dbFileItem, ItemSnapshot remoteFileItem);

    void onFileNotChanged(T dbFileItem, ItemSnapshot remoteFileItem);

    void onFileBecameDirectory(T dbFileItem, ItemSnapshot remoteFileItem);

    void onDirectoryBecameFile(T dbFileItem, ItemSnapshot remoteFileItem);

    void onSyncFinished();

    /**
     * Does nothing on every callback; subclasses override the ones they need.
     */
    class Adapter<T> implements SyncListener<T> {
        @Override
        public void onFileCreated(ItemSnapshot remoteFileItem) {
        }

        @Override
        public void onDirectoryCreated(ItemSnapshot remoteFileItem) {
        }

        @Override
        public void onFileItemDeleted(T dbFileItem) {
        }

        @Override
        public void onFileChanged(T dbFileItem, ItemSnapshot remoteFileItem) {
        }

        @Override
        public void onFileNotChanged(T dbFileItem, ItemSnapshot remoteFileItem) {
        }

        @Override
        public void onFileBecameDirectory(T dbFileItem, ItemSnapshot remoteFileItem) {
        }

        @Override
        public void onDirectoryBecameFile(T dbFileItem, ItemSnapshot remoteFileItem) {
        }

        @Override
        public void onSyncFinished() {
        }
    }
}
