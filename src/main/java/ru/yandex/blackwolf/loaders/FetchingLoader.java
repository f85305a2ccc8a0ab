/*
 * Loader base that pairs content-change reloads with a refresh task. refresh() runs the subclass's
 * onRefresh through a ThrottledTask observer when the loader is started, and otherwise defers it.
 * Content changes that arrive during a load are folded into one pendingReload, which is replayed
 * after deliverResult. Subclasses report outcomes through markSucceeded, setResultError or
 * setCancelled, which update the task's FetchResult. Success and error also raise a content
 * change.
 */
package ru.yandex.blackwolf.loaders;

import android.content.Context;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;

public abstract class FetchingLoader<T> extends MultiObserverLoader<T> implements Refreshable {
    private volatile boolean pendingReload;
    private volatile boolean pendingRefresh;

    private volatile boolean loading;

    private ProgressListener progressListener = ProgressListener.NO_OP;

    private final ThrottledTask refreshTask;

    public FetchingLoader(Context context) {
        super(context);
        // This runs from the constructor, so an override of getUpdateThrottle must not read
        // subclass fields, which are not yet assigned.
        setUpdateThrottle(getUpdateThrottle());
        refreshTask = new ThrottledTask() {
            @Override
            protected void execute() {
                // Cleared before onRefresh, so a refresh deferred while it runs is kept.
                pendingRefresh = false;
                onRefresh();
            }
        };
        addObserver(refreshTask);
    }

    protected void onRefresh() {
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener == null ? ProgressListener.NO_OP : progressListener;
    }

    protected int getUpdateThrottle() {
        return 1000;
    }

    @Override
    public void refresh(boolean byUser) {
        if (isStarted()) {
            refreshTask.loadNow(byUser);
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void deliverResult(T t) {
        super.deliverResult(t);
        loading = false;
        if (DebugFlags.VERBOSE) AppLog.verbose("FetchingLoader", "loaded: pending=" + pendingReload);
        if (pendingReload) {
            pendingReload = false;
            super.onContentChanged();
        }
        // execute clears pendingRefresh only if the loader is active; otherwise loadNow just marks
        // the task pending again.
        if (pendingRefresh) {
            refreshTask.refresh();
        }
    }

    public void reload() {
        refresh(false);
    }

    protected boolean isRefreshing() {
        return refreshTask.isUserInitiated();
    }

    public FetchResult getFetchResult() {
        return refreshTask.getResult();
    }

    protected void markSucceeded() {
        refreshTask.succeed();
    }

    protected void setResultOk() {
        refreshTask.result = FetchResult.OK;
    }

    protected void setResultError() {
        refreshTask.fail();
    }

    public void setCancelled() {
        refreshTask.cancel();
    }

    public void refreshIfPending() {
        refreshTask.refreshIfLoading();
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    @Override
    public void onContentChanged() {
        if (DebugFlags.VERBOSE) AppLog.verbose("FetchingLoader", "onContentChanged: started=" + isStarted() + ", alreadyPending=" + pendingReload + ", loading=" + loading);
        // When the loader is stopped, or idle with nothing queued, the change is passed on. During
        // a running load or with a reload already queued it only sets pendingReload. For example,
        // three changes during one load give one extra load after delivery.
        if (!isStarted() || !(pendingReload || loading)) {
            loading = true;
            super.onContentChanged();
        } else {
            pendingReload = true;
        }
    }

    @Override
    protected void onForceLoad() {
        loading = true;
        super.onForceLoad();
    }

    @Override
    protected void onStopLoading() {
        loading = false;
        super.onStopLoading();
    }

    public static interface ProgressListener {
        public final static ProgressListener NO_OP = new ProgressListener() {
            @Override
            public void onProgress(int progress) { }
        };
        void onProgress(int progress);
    }
}
