/*
 * Base fragment for one viewer page that holds the shown ContentSource and its position, and
 * caches child views after their first lookup. setContentAndPosition stores content and position
 * as arguments. onCreate copies them into the @State fields only when there is no saved state.
 * onViewCreated binds the parent fragment as host and settings store, and onDestroyView empties
 * the view cache so views from a destroyed layout are not returned.
 */
package ru.yandex.blackwolf.viewer.ui.page

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.evernote.android.state.State

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentView
import ru.yandex.blackwolf.viewer.util.ViewerSettingsStore

abstract class ViewerPageFragment : Fragment() {
    private var viewCache: HashMap<Int, View?>? = null
    protected var viewerHost: ViewerFragmentView? = null
        private set
    protected var pageListener: ViewerSettingsStore? = null
        private set

    @State
    var contentSource: ContentSource? = null

    @State
    var currentPosition = -2

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A cached null looks the same as a miss, so an id absent from the layout is searched
        // again on every call.
        var view = viewCache!![id]
        if (view == null) {
            // Before the view exists or after it is gone, returns null and caches nothing.
            val v = getView() ?: return null
            view = v.findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    open fun allowsPageChange(): Boolean {
        return true
    }

    fun setContentAndPosition(content: ContentSource, index: Int) {
        arguments = Bundle().also {
            it.putParcelable("arg_content", content)
            it.putInt("arg_pos", index)
        }
    }

    fun resolveUri(contentSource: ContentSource?): Uri {
        // Returns originalUri when present; otherwise it logs only if DebugFlags.debug is set and
        // returns Uri.EMPTY, including when the source exists but its originalUri is null.
        return contentSource?.originalUri ?: also {
            if (DebugFlags.debug) {
                AppLog.verbose("ViewerFragment", "ContentSource is null")
            }
        }.let { Uri.EMPTY }
    }

    open fun onActionBarClick() {
        viewerHost?.toggleFullscreen()
    }

    val currentContentSource: ContentSource?
        get() = contentSource

    val contentMetadata: ItemId?
        get() = currentContentSource?.photosliceItem

    val contentKey: Any?
        get() = currentContentSource?.item

    val contentUri: Uri
        get() = resolveUri(currentContentSource)

    var pageIndex: Int
        get() = currentPosition
        set(value) {
            currentPosition = value
        }

    /**
     * Falls back to a generic binary type when there is no source or no mimeType.
     */
    val mimeType: String
        get() = currentContentSource?.mimeType ?: "application/octet-stream"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            // Without arguments the fields keep their defaults, null and -2.
            val args = arguments ?: return
            contentSource = args.getParcelable("arg_content")
            currentPosition = args.getInt("arg_pos")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as? casts leave either reference null when the parent does not implement that
        // interface, so every use must allow null.
        viewerHost = parentFragment as? ViewerFragmentView
        pageListener = parentFragment as? ViewerSettingsStore
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the page becomes visible, the store's source is reset to null; becoming hidden
        // does nothing.
        if (isVisibleToUser) {
            if (pageListener != null) {
                pageListener!!.setSource(null)
            }
        }
    }

}
