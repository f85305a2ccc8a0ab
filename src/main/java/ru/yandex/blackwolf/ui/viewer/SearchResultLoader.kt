/*
 * Feeds the viewer with search results stored in SearchStorage and asks the search session for
 * more pages as the user nears the end. The session is read once, at construction. onStartLoading
 * registers this loader as its listener and copies its paging flags, and onReset unregisters it.
 * Page callbacks set flags and call onContentChanged, which runs loadInBackground again over the
 * stored rows.
 */
package ru.yandex.blackwolf.ui.viewer

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.provider.ContentRequest
import ru.yandex.blackwolf.search.SearchManager
import ru.yandex.blackwolf.search.SearchStorage
import ru.yandex.blackwolf.viewer.ViewerLoader

@AutoFactory
class SearchResultLoader(request: ContentRequest,
                         findFilePositionRequest: ContentRequest,
                         @Provided context: Context,
                         @Provided eventSource: EventRegistrar,
                         @Provided private val database: SearchStorage,
                         @Provided private val searchCoordinator: SearchManager)
    : ViewerLoader<DiskFileItem>(context, request, findFilePositionRequest, eventSource, null),
        SearchManager.SearchListener {

    /**
     * Null when no search is running. The loader then delivers an empty list and never registers
     * with a session.
     */
    private val searchListener: SearchManager.SearchSession? = searchCoordinator.currentSession
    private var hasMorePages = false
    private var isLoading = false
    private var contentChangedPending = false
    private var lastPosition = -1
    private var previousMaxPosition = -1

    /**
     * The pending flag marks a reload caused by a new page. Only that reload clears isLoading, so
     * the next page can be requested only after the new rows are loaded.
     */
    override fun loadInBackground(): List<DiskFileItem>? {
        if (contentChangedPending) {
            val items = super.loadInBackground()
            isLoading = false
            contentChangedPending = false
            return items
        } else {
            return super.loadInBackground()
        }
    }

    /**
     * use closes the query result once its rows are copied into the list.
     */
    override fun loadRange(length: Int, offset: Int): List<DiskFileItem> =
            database.queryItems(primaryRequest, length, offset).use { it.toList() }

    override fun requestIndex(index: Int) {
        // Example with itemCount 40: index 25 is too far (25 <= 25). Index 26 asks for the next
        // page if it moves past lastPosition, or if the count has shrunk since the last call.
        if (!hasMorePages || isLoading) {
            // doing nothing
        } else if (index <= itemCount - 15) {
            // too far away
        } else if (index > lastPosition || previousMaxPosition > itemCount) {
            searchListener?.loadNext()
        }
        // Updated on every call, skipped ones too, so the next call compares against this index
        // and this count.
        lastPosition = index
        previousMaxPosition = itemCount
        super.requestIndex(index)
    }

    override fun onSearchStateChanged(force: Boolean) {
        // Marks a request in flight. It is cleared by an error or by the reload that follows a
        // loaded page.
        isLoading = true
    }

    override fun onPageLoaded(firstPage: Boolean, count: Int, itemsLoaded: Int, hasMore: Boolean) {
        // A page that brought no items stops paging, even when the session reports more.
        hasMorePages = itemsLoaded > 0 && hasMore
        contentChangedPending = true
        onContentChanged()
    }

    override fun onSearchError(force: Boolean, throwable: Throwable) {
        isLoading = false
    }

    override fun queryPosition(): Int =
            secondaryRequest.queryIntSql(database.readableDatabase)

    override fun queryCount(): Int =
            database.countItems(primaryRequest)

    override fun onReset() {
        searchListener?.removeListener(this)
        super.onReset()
    }

    override fun onStartLoading() {
        val searchSession = searchListener
        if (searchSession == null) {
            deliverResult(emptyList())
            return
        }
        searchSession.addListener(this)
        hasMorePages = searchSession.hasMorePages
        isLoading = searchSession.isLoading
        super.onStartLoading()
    }
}
