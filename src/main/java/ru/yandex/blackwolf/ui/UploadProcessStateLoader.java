package ru.yandex.blackwolf.ui;

import android.content.Context;

import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.FileTransferProgress;
import ru.yandex.blackwolf.download.DownloadState;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.util.FilePath;

/**
 * Delivers the progress of the transfer of a file in one directory (FileListFragment's progress
 * loader), from the transfer progress events; null once a transfer ends. On start it delivers the
 * transfer going on now (FileListFragment's loaders are shown together, once each has delivered).
 */
public class UploadProcessStateLoader extends MultiObserverLoader<FileTransferProgress> implements Subscriber2 {

    private final String directory;

    public UploadProcessStateLoader(Context context, String directory) {
        super(context);
        EventRegistrar notifier = DiskApplication.getApplication(context).getMainComponent().getImportStorage();
        addObserver(new ServiceTask(this, notifier));
        this.directory = directory;
    }

    @Subscribe
    public void on(Events.TransferProgress transfer) {
        FileTransferProgress progress = transfer.getProgress();
        if (progress == null || directory.equals(new FilePath(progress.getSrcPath()).getParentPath())) {
            deliverResult(progress);
        }
    }

    @Subscribe
    public void on(Events.TransferResult result) {
        deliverResult(null);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        FileTransferProgress progress = DownloadState.getInstance(getContext()).getProgress();
        deliverResult(progress != null && directory.equals(new FilePath(progress.getSrcPath()).getParentPath()) ? progress : null);
    }
}
