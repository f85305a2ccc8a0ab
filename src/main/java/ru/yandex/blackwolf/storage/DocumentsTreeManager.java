/*
 * Maps plain file paths to DocumentFile entries under storage roots whose tree URIs are saved in
 * SharedPreferences, one key per root path. saveTreeUri records a granted tree URI.
 * getDocumentFile later loads that URI and walks the tree one path segment at a time. If a segment
 * is missing, it drops the saved URI, so the grant must be saved again.
 * getRootsWithMissingPermission checks the saved URIs against the resolver's persisted write
 * permissions and lists volume roots that still lack one.
 */
package ru.yandex.blackwolf.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.util.FilePath;

@Singleton
public class DocumentsTreeManager {

    private static final String LOG_TAG = "DocumentsTreeManager";

    private final Context context;
    private final ContentResolver contentResolver;
    private final StorageList storageList;
    private final SharedPreferences preferences;

    @Inject
    public DocumentsTreeManager(Context context, ContentResolver contentResolver, StorageList storageList, SharedPreferences preferences) {
        this.context = context;
        this.contentResolver = contentResolver;
        this.storageList = storageList;
        this.preferences = preferences;
    }

    /**
     * Returns null when no tree URI is saved for the root or when any segment below it is absent.
     * targetPath must lie under rootPath, because its first rootCount tokens are skipped: a root
     * of 2 tokens and a target of 5 leaves 3 names to look up.
     */
    private DocumentFile findDocumentFile(FilePath rootPath, FilePath targetPath) {
        String storageId = rootPath.getPath();
        Uri rootUri = loadTreeUri(storageId);
        if (rootUri == null) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(LOG_TAG, "Missing saved tree uri for storage: " + rootPath);
            }
            return null;
        }
        int rootCount = rootPath.getTokens().size();
        List<String> targetTokens = targetPath.getTokens();
        List<String> relTokens = targetTokens.subList(rootCount, targetTokens.size());
        DocumentFile result = DocumentFile.fromTreeUri(context, rootUri);
        // Re-take the persisted permission when the tree root is not reachable
        if (!result.exists() && hasPersistedPermission(rootUri)) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(LOG_TAG, "Taking persistable uri permission for: " + rootUri);
            }
            // The walk below starts from the DocumentFile built before this call; it is not
            // rebuilt after the permission is taken.
            contentResolver.takePersistableUriPermission(rootUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        for (String relToken : relTokens) {
            result = result.findFile(relToken);
            if (result == null) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose(LOG_TAG, "target file is not found in document tree");
                }
                // A missing segment forgets the saved URI. getRootsWithMissingPermission will then
                // report this root again, unless it is removable or the primary storage.
                removeTreeUri(storageId);
                return null;
            }
        }
        return result;
    }

    /**
     * Key for a root, e.g. a storage id of /storage/X gives storageTreeURI@/storage/X.
     */
    private String getTreeUriKey(String storageId) {
        return "storageTreeURI@" + storageId;
    }

    /**
     * Adds rootPath to result unless the volume is removable, is the primary storage, or has a
     * saved tree URI matching a persisted write permission. A saved URI with only a read grant, or
     * a grant for a different URI, still counts as missing.
     */
    private void addIfNotPermitted(List<FilePath> result, StorageList.StorageInfo primaryStorage, List<UriPermission> permissions, StorageList.StorageInfo volume, File volumePath, FilePath rootPath) {
        if (volume.isRemovable() || volume.equals(primaryStorage)) {
            return;
        }
        boolean permitted = false;
        Uri persistedRootUri = loadTreeUri(rootPath.getPath());
        if (persistedRootUri != null) {
            Iterator<UriPermission> it = permissions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                UriPermission perm = it.next();
                if (perm.isWritePermission() && persistedRootUri.equals(perm.getUri())) {
                    permitted = true;
                    if (DebugFlags.DEBUG) {
                        AppLog.verbose(LOG_TAG, "Path: " + volumePath + " should be permitted");
                    }
                    break;
                }
            }
        }
        if (!permitted) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(LOG_TAG, "Path: " + volumePath + " is not permitted");
            }
            result.add(rootPath);
        }
    }

    /**
     * Matches on URI alone, so a read-only persisted grant counts here, unlike in
     * addIfNotPermitted.
     */
    private boolean hasPersistedPermission(Uri persistedRootUri) {
        List<UriPermission> permissions = contentResolver.getPersistedUriPermissions();
        for (UriPermission perm : permissions) {
            if (perm.getUri().equals(persistedRootUri)) {
                return true;
            }
        }
        return false;
    }

    private Uri loadTreeUri(String storageId) {
        String uriStr = preferences.getString(getTreeUriKey(storageId), null);
        if (uriStr != null) {
            return Uri.parse(uriStr);
        }
        return null;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private void removeTreeUri(String storageId) {
        preferences.edit().remove(getTreeUriKey(storageId)).apply();
    }

    /**
     * The storage's own path becomes the tree root, and the file's absolute path must lie below it
     * for the root segments to be stripped.
     */
    public DocumentFile getDocumentFile(File file, StorageList.StorageInfo storage) {
        String rootPathStr = storage.getPath();
        if (DebugFlags.DEBUG) {
            AppLog.verbose(LOG_TAG, "Storage for file found: " + rootPathStr);
        }
        FilePath targetPath = FilePath.parse(file.getAbsolutePath());
        return findDocumentFile(FilePath.parse(rootPathStr), targetPath);
    }

    /**
     * Persisted permissions are fetched once and shared by every volume check; elapsed time is
     * logged only in debug builds.
     */
    public List<FilePath> getRootsWithMissingPermission() {
        long start = System.currentTimeMillis();
        List<FilePath> result = new ArrayList<>();
        StorageList.StorageInfo primaryStorage = storageList.getPrimaryStorage();
        List<UriPermission> permissions = contentResolver.getPersistedUriPermissions();
        for (StorageList.StorageInfo volume : storageList.getAllStorages()) {
            File volumePath = volume.getFile();
            FilePath volPath = FilePath.parse(volumePath.getAbsolutePath());
            FilePath rootPath = Preconditions2.checkNotNull(volPath);
            addIfNotPermitted(result, primaryStorage, permissions, volume, volumePath, rootPath);
        }
        if (DebugFlags.DEBUG) {
            AppLog.verbose(LOG_TAG, "getRootsWithMissingPermission(), execution time " + (System.currentTimeMillis() - start) + "ms.");
        }
        return result;
    }

    /**
     * storageId must equal the string FilePath.getPath yields for the root, since lookups build
     * the key from that value.
     */
    public void saveTreeUri(String storageId, Uri uri) {
        preferences.edit().putString(getTreeUriKey(storageId), uri.toString()).apply();
    }
}
