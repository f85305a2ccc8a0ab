/*
 * Shows search results in the legacy viewer. It takes its loader from the injected
 * ContentViewerFactory and its dependencies from the search component found for this fragment.
 */
package ru.yandex.blackwolf.ui.viewer

import android.os.Bundle
import ru.yandex.blackwolf.DiskFileItem
import ru.yandex.blackwolf.provider.ContentRequest
import ru.yandex.blackwolf.ui.search.SearchViewsHolder
import ru.yandex.blackwolf.viewer.LegacyViewerFragment
import ru.yandex.blackwolf.viewer.ViewerLoader
import javax.inject.Inject

class SearchResultViewerFragment : LegacyViewerFragment<DiskFileItem>() {
    @Inject lateinit var loaderFactory: ContentViewerFactory

    /**
     * filterId is ignored; only the two content requests reach the factory.
     */
    override fun createLoader(request: ContentRequest,
                              findFilePositionRequest: ContentRequest, filterId: String?): ViewerLoader<DiskFileItem> = loaderFactory.createLoader(request, findFilePositionRequest)

    override fun updateTitle() {}

    override fun injectDependencies() = SearchViewsHolder.instance.getFromFragment(this).injectViewerFragment(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Blanks the activity title, and updateTitle is overridden to do nothing.
        activity!!.title = ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
