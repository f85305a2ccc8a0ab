/*
 * Completes DownloadFilesAction for downloads prepared by the app. Attaching sends a
 * PrepareToDownloadCommandRequest for the files, a FilesExported event starts the download with
 * the exported list, and an ErrorOccurred event logs the error and finishes.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.Events;

public abstract class DownloadInternalAction extends DownloadFilesAction {

    public DownloadInternalAction(final Fragment fragment, List<? extends FileItem> files) {
        super(fragment, files);
    }

    public DownloadInternalAction(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public DownloadInternalAction(FragmentActivity activity, List<? extends FileItem> files) {
        super(activity, files);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // super.onAttached registers the event subscriptions first, so the reply to this request
        // can be received.
        requestListener.onRequest(new PrepareToDownloadCommandRequest(files));
    }

    @Override
    protected void onFilesReady() {
    }

    @Subscribe
    void on(Events.ErrorOccurred event) {
        AppLog.warning("DownloadInternalAction", "Failed to download files", event.getError());
        finish();
    }

    @Subscribe
    void on(Events.FilesExported event) {
        startDownload(event.getFiles());
    }

}
