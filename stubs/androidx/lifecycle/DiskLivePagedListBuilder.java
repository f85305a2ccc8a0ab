/*
 * Stand-in for androidx.lifecycle.DiskLivePagedListBuilder, the app's patched LivePagedListBuilder (not in
 * the source; FeedViewerPresenter names it by obfuscated members). Written from its callers
 * (files/viewer/AbstractFilesViewer, search/viewer/SearchViewerLoader, feed/viewer/FeedViewerPresenter):
 * stock paging 2.1.2 LivePagedListBuilder logic, plus a request lock (the viewer's AppDataComponent) that
 * every load on the fetch executor runs inside, between its begin() and end().
 */
package androidx.lifecycle;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;

import ru.yandex.blackwolf.util.transaction.TransactionRunner;

/**
 * Builds LiveData of PagedList the way paging's LivePagedListBuilder does, with one addition: a
 * request lock held around each fetch task.
 */
public final class DiskLivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;
    private Key initialLoadKey;
    private PagedList.BoundaryCallback<Value> boundaryCallback;
    private Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();
    private TransactionRunner requestLock;

    public DiskLivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public DiskLivePagedListBuilder<Key, Value> setInitialLoadKey(Key key) {
        initialLoadKey = key;
        return this;
    }

    public DiskLivePagedListBuilder<Key, Value> setBoundaryCallback(PagedList.BoundaryCallback<Value> callback) {
        boundaryCallback = callback;
        return this;
    }

    public DiskLivePagedListBuilder<Key, Value> setFetchExecutor(Executor executor) {
        fetchExecutor = executor;
        return this;
    }

    public DiskLivePagedListBuilder<Key, Value> setRequestLock(TransactionRunner lock) {
        requestLock = lock;
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        // Both compute() and every page load run on this executor, so with a lock set each runs
        // between begin() and end(), and end() runs even on a throw.
        final Executor executor = requestLock == null ? fetchExecutor : command -> fetchExecutor.execute(() -> {
            requestLock.begin();
            try {
                command.run();
            } finally {
                requestLock.end();
            }
        });
        final Executor notifyExecutor = ArchTaskExecutor.getMainThreadExecutor();
        return new ComputableLiveData<PagedList<Value>>(executor) {
            private PagedList<Value> list;
            private DataSource<Key, Value> dataSource;
            private final DataSource.InvalidatedCallback callback = this::invalidate;

            @SuppressWarnings("unchecked")
            @Override
            protected PagedList<Value> compute() {
                Key key = list != null ? (Key) list.getLastKey() : initialLoadKey;
                do {
                    if (dataSource != null) {
                        dataSource.removeInvalidatedCallback(callback);
                    }
                    dataSource = dataSourceFactory.create();
                    dataSource.addInvalidatedCallback(callback);
                    list = new PagedList.Builder<>(dataSource, config)
                            .setNotifyExecutor(notifyExecutor)
                            .setFetchExecutor(executor)
                            .setBoundaryCallback(boundaryCallback)
                            .setInitialKey(key)
                            .build();
                } while (list.isDetached());
                return list;
            }
        }.getLiveData();
    }
}
