/*
 * Starts the picker once the action is attached, then turns the activity result into a saved tree
 * permission and one callback. Subclasses change only the intent through createRequestIntent,
 * which is why rootDocument and storageManager are protected. Every result, granted or not, ends
 * with finish().
 */
package ru.yandex.blackwolf.permission;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.storage.StorageManager;

import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.commonactions.LongAction;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;

/**
 * Asks for write access to a secondary storage volume through the system folder picker; a granted
 * tree is kept across restarts and saved for the volume root (rootDocument, the root path that
 * DocumentsTreeManager keys its trees by), then the callbacks hear the outcome.
 */
public class DocumentTreeRootRequestSecondaryStoragePermissionAction extends LongAction {
    /**
     * Only a result carrying this code can grant; any other request code goes to onDenied.
     */
    private static final int REQUEST_CODE = 1;

    protected final String rootDocument;
    protected final StorageManager storageManager;
    private final PermissionCallbacks callbacks;
    private final DocumentsTreeManager documentsTreeManager;
    private final ContentResolver contentResolver;

    public DocumentTreeRootRequestSecondaryStoragePermissionAction(FragmentActivity activity, String rootDocument,
            PermissionCallbacks callbacks, DocumentsTreeManager documentsTreeManager, ContentResolver contentResolver,
            StorageManager storageManager, AnalyticsAgent analyticsAgent, TechEventsAgent techEventsAgent) {
        super(activity);
        this.rootDocument = rootDocument;
        this.callbacks = callbacks;
        this.documentsTreeManager = documentsTreeManager;
        this.contentResolver = contentResolver;
        this.storageManager = storageManager;
    }

    /**
     * The default picker intent names no starting location, so the user may choose any tree.
     */
    protected Intent createRequestIntent() {
        return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Runs on each attach, so each attach launches the request once.
        startActivityForResult(createRequestIntent(), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result can carry null data, which leaves uri null and leads to
        // onDenied.
        Uri uri = data != null ? data.getData() : null;
        // All three conditions must hold; a wrong request code, a non-OK result or a missing URI
        // each count as denied.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && uri != null) {
            // The persistable grant keeps read and write access after the app restarts; it is
            // taken before the URI is saved for later use.
            contentResolver.takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Stored under rootDocument, so the tree is looked up by that volume root path.
            documentsTreeManager.saveTreeUri(rootDocument, uri);
            callbacks.onGranted();
        } else {
            callbacks.onDenied();
        }
        finish();
    }
}
