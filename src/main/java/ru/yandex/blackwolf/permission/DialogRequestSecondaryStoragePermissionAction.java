package ru.yandex.blackwolf.permission;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;

/**
 * The same request through the system's access dialog for the whole volume (scoped directory
 * access); a volume the system does not know falls back to the folder picker.
 */
public class DialogRequestSecondaryStoragePermissionAction extends DocumentTreeRootRequestSecondaryStoragePermissionAction {

    public DialogRequestSecondaryStoragePermissionAction(FragmentActivity activity, String rootDocument,
            PermissionCallbacks callbacks, DocumentsTreeManager documentsTreeManager, ContentResolver contentResolver,
            StorageManager storageManager, AnalyticsAgent analyticsAgent, TechEventsAgent techEventsAgent) {
        super(activity, rootDocument, callbacks, documentsTreeManager, contentResolver, storageManager, analyticsAgent,
                techEventsAgent);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Intent createRequestIntent() {
        StorageVolume volume = storageManager.getStorageVolume(new File(rootDocument));
        return volume != null ? volume.createAccessIntent(null) : super.createRequestIntent();
    }
}
