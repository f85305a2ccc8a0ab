/*
 * Builds a new viewer page from the injected Provider and applies the request to it before
 * returning it.
 */
package ru.yandex.blackwolf.viewer.util

import javax.inject.Provider
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ViewerPageBase
import ru.yandex.blackwolf.viewer.data.ViewerRequest

class ViewControllerProvider(private val provider: Provider<out ViewerPageBase<*, *>>) {

    fun createController(request: ViewerRequest): ViewerPageBase<Viewable, *> {
        // The cast to an erased generic type does not check the request type at runtime; a
        // mismatch surfaces only inside applyRequest.
        @Suppress("UNCHECKED_CAST")
        val page = provider.get() as ViewerPageBase<Viewable, ViewerRequest>
        page.applyRequest(request)
        return page
    }
}
