/*
 * Picks the provider registered for the request's exact runtime class and builds a page from it. A
 * subclass is not matched to its parent's entry, and an unregistered class throws
 * IllegalArgumentException.
 */
package ru.yandex.blackwolf.viewer.util

import javax.inject.Inject
import ru.yandex.blackwolf.viewer.data.Viewable
import ru.yandex.blackwolf.viewer.data.ViewerPageBase
import ru.yandex.blackwolf.viewer.data.ViewerRequest

/**
 * Routes ViewerRequest to ViewController
 */
class ViewControllerRouter @Inject constructor(
    private val viewControllersMap: Map<Class<out ViewerRequest>, ViewControllerProvider>
) {

    fun route(request: ViewerRequest): ViewerPageBase<Viewable, *> {
        val viewControllerProvider = viewControllersMap[request.javaClass]
            ?: return throw IllegalArgumentException(
            "Unknown request: $request"
        )
        return viewControllerProvider.createController(request)
    }

}
