/*
 * Loads the trash list for the UI. loadAll, queryCursor and loadInBackground all build the same
 * result: the local trash cursor filtered by the loader's tag, plus the current fetch result. A
 * refresh only sends a fetch request to the service, and bus events then drive the outcome. One
 * event reports failure with a toast and an error result, and one marks success. Others mark the
 * content changed or reload, so the cursor is rebuilt from the database.
 */
package ru.yandex.blackwolf.trash;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.loaders.ServiceLoader;
import ru.yandex.blackwolf.ui.DirCursorResult;
import ru.yandex.blackwolf.util.MergedCursor;

public class TrashListLoader extends ServiceLoader {
    private final TrashListProvider repository;

    public TrashListLoader(Context context, TrashListProvider settings) {
        super(context);
        this.repository = settings;
    }

    @Override
    protected void onRefresh() {
        // Only sends the request; the list is rebuilt later when bus events report the outcome.
        this.service.onRequest(new FetchTrashItemsCommandRequest());
    }

    @Override
    public MergedCursor loadAll() {
        return buildCursorResult();
    }

    @Override
    public Cursor queryCursor() {
        return buildCursorResult();
    }

    @Override
    public Object loadInBackground() {
        return buildCursorResult();
    }

    @Subscribe
    public void on(Events.Checked event) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("TrashListLoader", "FetchTrashItemsFailed");
        }
        // Shows a long toast to the user before recording the error result on the loader.
        Toast.makeText(getContext(), R.string.trash_network_io_error_toast, Toast.LENGTH_LONG).show();
        setResultError();
    }

    @Subscribe
    public void on(Events.Scanned event) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("TrashListLoader", "FetchTrashItemsSucceeded");
        }
        markSucceeded();
    }

    @Subscribe
    public void on(Events.CancelPressed event) {
        onContentChanged();
    }

    @Subscribe
    public void on(Events.BackPressed event) {
        // This event reloads the loader instead of calling onContentChanged.
        reload();
    }

    @Subscribe
    public void on(Events.OkPressed event) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("TrashListLoader", "TrashListChanged");
        }
        onContentChanged();
    }

    @Subscribe
    public void on(Events.Exited event) {
        if (DebugFlags.LOG_ENABLED) {
            AppLog.verbose("TrashListLoader", "ClearTrashOperationChanged");
        }
        onContentChanged();
    }

    public DirCursorResult buildCursorResult() {
        // The tag is the name filter text; a null or empty tag gives the unfiltered list.
        TrashCursor cursor = this.repository.getTrashCursor(getTag());
        // Wraps the single trash cursor together with the current fetch result; the first argument
        // is null.
        return new DirCursorResult(null, getFetchResult(), new Cursor[]{cursor});
    }
}
