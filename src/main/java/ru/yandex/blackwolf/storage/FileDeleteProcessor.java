/*
 * Deletes a file or a MediaStore item. It starts with a plain delete and moves to a Storage Access
 * Framework document delete when the file cannot be removed directly but sits on a mounted volume.
 * A DeleteStrategy supplies the variant-specific steps: plain files only try File.delete, while
 * MediaStore items also remove their content row at each stage. When DocumentsTreeManager cannot
 * resolve the volume's document tree, a MissingOpenTreePermissionException carries the volume path
 * out to the caller.
 */
package ru.yandex.blackwolf.storage;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.autoupload.observer.MediaStoreHelper;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

@Singleton
public class FileDeleteProcessor {

    private static final String LOG_TAG = "FileDeleteProcessor";

    private final ContentResolver contentResolver;
    private final Storage storage;
    private final DocumentsTreeManager documentsTreeManager;
    private final MediaStoreHelper mediaStoreHelper;
    private final AnalyticsAgent stats;

    @Inject
    public FileDeleteProcessor(ContentResolver contentResolver, Storage storage, DocumentsTreeManager documentsTreeManager, MediaStoreHelper mediaStoreHelper, AnalyticsAgent stats) {
        this.contentResolver = contentResolver;
        this.storage = storage;
        this.documentsTreeManager = documentsTreeManager;
        this.mediaStoreHelper = mediaStoreHelper;
        this.stats = stats;
    }

    /**
     * Steps deleteWithStrategy calls at each stage; each returns whether the item counts as
     * deleted.
     */
    private interface DeleteStrategy {
        boolean deleteDirectly();

        boolean isWritableDocument();

        boolean deleteFallback();

        boolean deleteIfMissing();
    }

    /**
     * Plain-file variant: only the direct delete can succeed, so a missing file, or one deleted
     * neither directly nor through the tree, yields false.
     */
    private static class FileDeleteStrategy implements DeleteStrategy {
        private final File file;

        FileDeleteStrategy(File file) {
            this.file = file;
        }

        @Override // ru.yandex.blackwolf.storage.FileDeleteProcessor.DeleteStrategy
        public boolean deleteDirectly() {
            return file.delete();
        }

        @Override // ru.yandex.blackwolf.storage.FileDeleteProcessor.DeleteStrategy
        public boolean isWritableDocument() {
            return false;
        }

        @Override // ru.yandex.blackwolf.storage.FileDeleteProcessor.DeleteStrategy
        public boolean deleteFallback() {
            return false;
        }

        @Override // ru.yandex.blackwolf.storage.FileDeleteProcessor.DeleteStrategy
        public boolean deleteIfMissing() {
            return false;
        }
    }

    /**
     * MediaStore variant: every step removes the content row at uri, so the row can go even when
     * the file itself stays.
     */
    private static class MediaStoreDeleteStrategy implements DeleteStrategy {
        private final ContentResolver contentResolver;
        private final File file;
        private final Uri uri;

        MediaStoreDeleteStrategy(ContentResolver contentResolver, Uri uri, File file) {
            this.contentResolver = contentResolver;
            this.uri = uri;
            this.file = file;
        }

        private boolean deleteViaMediaStore() {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(FileDeleteProcessor.LOG_TAG, "Deleting file using MediaStore: " + uri);
            }
            // Success means at least one row was removed.
            return contentResolver.delete(uri, null, null) > 0;
        }

        @Override // ru.yandex.blackwolf.storage.FileDeleteProcessor.DeleteStrategy
        public boolean deleteDirectly() {
            boolean deleted = deleteViaMediaStore();
            // The file is deleted only after its row is gone; if the row delete fails, the file is
            // left untouched and false is returned.
            if (deleted && file.exists()) {
                return file.delete();
            }
            return deleted;
        }

        @Override // ru.yandex.blackwolf.storage.FileDeleteProcessor.DeleteStrategy
        public boolean isWritableDocument() {
            // Called before the document delete, so the row is already removed even if
            // documentFile.delete() then fails.
            return deleteViaMediaStore();
        }

        @Override // ru.yandex.blackwolf.storage.FileDeleteProcessor.DeleteStrategy
        public boolean deleteFallback() {
            return deleteViaMediaStore();
        }

        @Override // ru.yandex.blackwolf.storage.FileDeleteProcessor.DeleteStrategy
        public boolean deleteIfMissing() {
            return deleteViaMediaStore();
        }
    }

    /**
     * Order: missing file goes to deleteIfMissing, and a writable file tries deleteDirectly. After
     * that, a file on a mounted volume goes through the document tree, and anything else goes to
     * deleteFallback. Example: a read-only MediaStore file on a mounted volume skips the direct
     * delete, its row is removed, then its DocumentFile is deleted.
     */
    private boolean deleteWithStrategy(File file, DeleteStrategy strategy) throws MissingOpenTreePermissionException {
        if (!file.exists()) {
            return strategy.deleteIfMissing();
        }
        boolean canWrite = file.canWrite();
        if (canWrite) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(LOG_TAG, "File is writable. Deleting it in ordinary way");
            }
            if (strategy.deleteDirectly()) {
                return true;
            }
            if (DebugFlags.DEBUG) {
                AppLog.verbose(LOG_TAG, "Failed to delete file in ordinary way");
            }
        }
        // Reached both for read-only files and for writable files whose direct delete failed.
        if (isOnWritableStorage(file)) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(LOG_TAG, "File is not writable, but on writable storage. Deleting it by document tree");
            }
            if (deleteViaDocumentTree(file, strategy)) {
                return true;
            }
            // Only a file that was writable yet survived both attempts is reported to analytics.
            if (canWrite) {
                AppLog.warning(LOG_TAG, "Failed to delete writable file: " + file);
                stats.report("failed_to_delete_writable_file");
            }
            return strategy.deleteFallback();
        }
        if (DebugFlags.DEBUG) {
            AppLog.verbose(LOG_TAG, "File is read-only");
        }
        return strategy.deleteFallback();
    }

    /**
     * A null path from the helper is treated as already deleted and returns true.
     */
    public boolean deleteMediaStoreItem(Uri uri) throws MissingOpenTreePermissionException {
        String absFilePath = mediaStoreHelper.queryFilePath(uri);
        if (absFilePath == null) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(LOG_TAG, "Deleting MediaStore item: " + uri + " was removed before");
            }
            return true;
        }
        if (DebugFlags.DEBUG) {
            AppLog.verbose(LOG_TAG, "Deleting MediaStore item: " + uri + " Extracted path: " + absFilePath);
        }
        File file = new File(absFilePath);
        return deleteWithStrategy(file, new MediaStoreDeleteStrategy(contentResolver, uri, file));
    }

    /**
     * Any mounted volume qualifies; whether a tree grant exists is only found out in
     * deleteViaDocumentTree.
     */
    private boolean isOnWritableStorage(File f) {
        StorageList.StorageInfo volume = storage.findVolumeFor(f);
        return volume != null && volume.isMounted();
    }

    private boolean deleteViaDocumentTree(File file, DeleteStrategy strategy) throws MissingOpenTreePermissionException {
        // The volume is looked up again; null means the file is on no known volume and is handled
        // like a missing file.
        StorageList.StorageInfo volume = storage.findVolumeFor(file);
        if (volume == null) {
            return strategy.deleteIfMissing();
        }
        DocumentFile documentFile = documentsTreeManager.getDocumentFile(file, volume);
        if (documentFile == null) {
            AppLog.warning(LOG_TAG, "Document file is not found. Missing permission or selected wrong root: " + file);
            stats.report("document_file_not_found");
            // Thrown instead of returning false, letting callers tell a missing tree grant apart
            // from an ordinary failure.
            throw new MissingOpenTreePermissionException(volume.getPath());
        } else if (documentFile.canWrite()) {
            boolean deletedInStoreProvider = strategy.isWritableDocument();
            if (DebugFlags.DEBUG) {
                AppLog.verbose(LOG_TAG, "DocumentFile is writable. deleting it");
            }
            if (documentFile.delete()) {
                return true;
            }
            return deletedInStoreProvider;
        } else if (DebugFlags.DEBUG) {
            AppLog.verbose(LOG_TAG, "DocumentFile is read only.");
            return false;
        } else {
            return false;
        }
    }

    /**
     * Uses the plain-file strategy, so a file that does not exist returns false.
     */
    public boolean deleteFile(File file) throws MissingOpenTreePermissionException {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(LOG_TAG, "Deleting file: " + file.getAbsolutePath());
        }
        return deleteWithStrategy(file, new FileDeleteStrategy(file));
    }
}
