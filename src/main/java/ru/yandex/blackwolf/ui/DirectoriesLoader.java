/*
 * Loader that publishes snapshots of the DownloadState singleton as DownloadItemState. It
 * subscribes to transfer events through a ServiceTask observer built with the registrar from the
 * main component. Idle, queued and result events always trigger a new snapshot. Progress events
 * are filtered by directory.
 */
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

public class DirectoriesLoader extends MultiObserverLoader<DownloadItemState> implements Subscriber2 {

    private final String directoryFilter;

    /**
     * The default filter "ALL_DIRECTORIES" lets every progress event through.
     */
    public DirectoriesLoader(final Context context) { this(context, "ALL_DIRECTORIES"); }

    public DirectoriesLoader(Context context, String directoryFilter) {
        super(context);
        final EventRegistrar notifier = DiskApplication.getApplication(context).getMainComponent().getImportStorage();
        addObserver(new ServiceTask(this, notifier));
        this.directoryFilter = directoryFilter;
    }

    @Subscribe
    public void on(Events.Idle idle) {
        deliverCurrent();
    }

    @Subscribe
    public void on(Events.Queued queued) {
        deliverCurrent();
    }

    @Subscribe
    public void on(Events.TransferResult result) {
        deliverCurrent();
    }

    @Subscribe
    public void on(Events.TransferProgress transfer) {
        final DownloadState state = DownloadState.getInstance(getContext());
        final FileTransferProgress progress = state.getProgress();

        // A progress event is delivered when the filter is the default, when there is no current
        // progress, or when the parent of the source path equals the filter.
        if (directoryFilter == "ALL_DIRECTORIES" ||
                progress == null ||
                new FilePath(progress.getSrcPath()).getParentPath().equals(directoryFilter)) {
            deliverCurrent();
        }
    }

    private void deliverCurrent() {
        final DownloadState state = DownloadState.getInstance(getContext());
        // Each snapshot is built anew from the current progress, completion flag, error and type.
        deliverResult(new DownloadItemState(state.getProgress(), state.isCompleted(), state.getError(), state.getType()));
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Sends the current state right away, so a new observer does not wait for the next event.
        deliverCurrent();
    }
}
