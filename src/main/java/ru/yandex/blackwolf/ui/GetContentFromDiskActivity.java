/*
 * Activity that lists files on the disk and, when a file is chosen, builds a
 * DownloadFileAndReturnAsResultAction for it, whatever the targets and source.
 */
package ru.yandex.blackwolf.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.FileTreeActivity;
import ru.yandex.blackwolf.commonactions.Completable;
import ru.yandex.blackwolf.commonactions.DownloadFileAndReturnAsResultAction;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.provider.ContentRequest;

/**
 * Отображает файлы на диске и возвращает выбранный файл вызвавшему приложению.
 */
public class GetContentFromDiskActivity extends FileTreeActivity {

    public GetContentFromDiskActivity() {
        // Auto-open is turned off in the constructor, so it is already off when the base onCreate
        // runs.
        autoOpenEnabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        // Stops when the base class did not finish creating, and sets no layout.
        if (!isCreated()) {
            return;
        }

        setContentView(ru.yandex.blackwolf.R.layout.a_disk);

        // The launching intent is handled only on first creation, so recreating with saved state
        // does not handle the request again.
        if (savedInstanceState == null) {
            getIntentHandler().handleIntent(getIntent());
        }
    }

    @Override
    public void setDirInfo(DirInfo dir) {
    }

    @Override
    public boolean canShowFab() {
        // No FAB here; GenericListFragment also turns off haptic feedback on its list under this
        // host.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public Completable createAction(Fragment fragment, FileItem file,
                                    DirInfo dirInfo, ContentRequest localTarget,
                                    ContentRequest remoteTarget, String from) {
        return new DownloadFileAndReturnAsResultAction(this, file);
    }

    @Override
    protected void setupContent() {
        // Injection happens in setupContent through the files component.
        FilesComponentHolder.instance.getFromContext(this)
                .inject(this);
    }
}
