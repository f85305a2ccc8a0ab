/*
 * Variant of the public-file download that opens the single downloaded file in an external viewer
 * instead of saving it to a chosen folder. It skips the folder picker: once the metadata says the
 * link is a file, it sends the prepare request straight away, and a folder link ends the action
 * with a warning. When the base class's Retrying handler calls attachInformer, this class waits
 * until the screen is resumed. It then looks the file up in the disk database by its resolved
 * public path and starts OpenInExternalViewerAction.
 */
package ru.yandex.blackwolf.publicpage.action;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.commonactions.OpenInExternalViewerAction;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.publicpage.PublicLink;
import ru.yandex.blackwolf.publicpage.PublicPageInjector2;
import ru.yandex.blackwolf.remote.PublicApi;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.util.FilePath;

public class DownloadAndOpenPublicFileAction extends DownloadPublicFilesAction {
    @Inject
    DiskDatabase fileProvider;
    @Inject
    Storage storage;

    public DownloadAndOpenPublicFileAction(FragmentActivity fragmentManager,
            PublicLink fileLink) {
        super(fragmentManager, fileLink);
        // This runs after the base constructor has set the link and injected the base fields;
        // fileProvider and storage are used only by the open path below.
        injectDependencies();
    }

    private void injectDependencies() {
        PublicPageInjector2.instance.getFromAction(this).inject(this);
    }

    private String getFilePath() {
        // Uses the first entry of fileSizes, which the LinkShared event fills; calling this before
        // that event, or with an empty map, throws.
        Map.Entry<String, Long> next = fileSizes.entrySet().iterator().next();
        return PublicApi.PublicPathBuilder.resolvePath(publicLink.getPublicKey(), next.getKey());
    }

    private void openInExternalViewer() {
        FragmentActivity fragmentManager = Preconditions2.checkNotNull(getActivity());
        String downloadPath = getFilePath();
        OpenInExternalViewerAction action = new OpenInExternalViewerAction(
                fragmentManager,
                resolveFileUri(downloadPath), DownloadAndOpenPublicFileAction.this.getLocalPath(
                downloadPath));
        action.startIfNotRunning();
    }

    private String getLocalPath(String downloadPath) {
        // Plain string concatenation, so no separator is inserted between the current directory
        // and downloadPath.
        return storage.getCurrentDir() + downloadPath;
    }

    private DiskFileItem resolveFileUri(String downloadPath) {
        // The item must already be in the disk database to get past the checkNotNull check.
        return Preconditions2.checkNotNull(
                fileProvider.findItem(FilePath.of(downloadPath)));
    }

    @Override
    protected void attachInformer() {
        runWhenResumed(this::openInExternalViewer);
    }

    @Override
    protected void onMetaReceived(PublicApi.PublicPathBuilder meta) {
        if (meta.isDir()) {
            finish();
            if (DebugFlags.logEnabled) {
                AppLog.warning("OpenPublicFile",
                        "It's not possible to perform \"Open in\" action to folder");
            }
        } else {
            attachToUi();
        }
    }

    @Override
    protected FilePath buildLocalFile(String name) {
        // No local destination is built here, so queued items carry a null local file.
        return null;
    }
}
