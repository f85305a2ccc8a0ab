/*
 * Base viewer that turns a subclass's data source factory into an observable paged list positioned
 * at the current item, and rebuilds it when the event source posts Events.Confirmed. applyRequest
 * splits the request path into directory and filename and keeps the request's filePath as
 * requestId, which subclasses read when building their factory and counting positions.
 */
package ru.yandex.blackwolf.files.viewer

import androidx.lifecycle.DiskLivePagedListBuilder
import androidx.paging.DataSource
import androidx.paging.PagedList
import javax.inject.Provider
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.data.model.DiskMediaItem
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.paging.PositionalDataSourceFactory
import ru.yandex.blackwolf.paging.TrackingDataSourceFactory
import ru.yandex.blackwolf.util.withInvalidation
import ru.yandex.blackwolf.utils.toObservable
import ru.yandex.blackwolf.viewer.BaseDiskViewer
import ru.yandex.blackwolf.viewer.data.ObservableViewableList
import ru.yandex.util.FilePath
import rx.Observable

/**
 * applyRequest must run before loadItems or any member reading directory or filename, since these
 * are lateinit.
 */
abstract class AbstractFilesViewer<T : BaseFilesViewerRequest> : BaseDiskViewer<T>() {
    protected lateinit var directory: String
    protected lateinit var filename: String
    private var requestId: String? = null

    abstract fun createDataSourceFactory(): DataSource.Factory<Int, DiskMediaItem>
    protected abstract fun getEventSource(): EventRegistrar

    override fun loadItems(currentPosition: Provider<Int>): Observable<ObservableViewableList<DiskMediaItem>> {
        val dataSourceFactory = createDataSourceFactory()
        // The subscriber below invalidates the outermost tracking factory, which is the one the
        // paged list builder receives.
        val positionalDataSourceFactory = PositionalDataSourceFactory(dataSourceFactory)
        val trackingDataSourceFactory = TrackingDataSourceFactory(positionalDataSourceFactory)
        // reload the list whenever the event source reports a change
        val subscriber = FilesChangeSubscriber(getEventSource()) { trackingDataSourceFactory.invalidate() }
        val pagedListConfig = config
        val pagedList = DiskLivePagedListBuilder(trackingDataSourceFactory, pagedListConfig)
                .setInitialLoadKey(currentPosition.get())

        val executor = ThreadPools.uiFeedbackExecutor
        val map = pagedList.setFetchExecutor(executor).setRequestLock(getDiskRepository()).build().toObservable()
                .map(ViewerListMapper::toViewerList)
        // The subscriber is tied to the returned observable through withInvalidation.
        return map.withInvalidation(subscriber)
    }

    override fun applyRequest(viewerRequest: T) {
        super.applyRequest(viewerRequest)
        val pathPair = FilePath.asPath(viewerRequest.path)
        // Throws NullPointerException if the request path does not parse or has no parent
        // directory.
        directory = pathPair!!.parentPath!!
        filename = pathPair.name
        // The request's filePath, not its path, becomes requestId.
        requestId = viewerRequest.filePath
    }

    protected fun getRequestId(): String? {
        return requestId
    }

    private object ViewerListMapper {
        fun toViewerList(list: PagedList<DiskMediaItem>): ObservableViewableList<DiskMediaItem> {
            return ObservableViewableList(list)
        }
    }
}
