/*
 * Base activity that sets a freshly built router on the injected Cicerone's navigator holder only
 * while the activity is both resumed and focused. The router is cleared as soon as either
 * condition is lost. The two flags coordinate onResumeFragments, onWindowFocusChanged and onPause,
 * which can arrive in either order.
 */
package ru.yandex.blackwolf.ui

import ru.zenvinex.Cicerone
import ru.yandex.blackwolf.routers.ActivityRouter
import ru.yandex.blackwolf.routers.FragmentRouterFactory
import javax.inject.Inject

abstract class NavigatingActivity : BaseActionBarActivity() {
    @Inject
    lateinit var routerEngine: Cicerone<ActivityRouter>

    @Inject
    lateinit var activityNavigatorFactory: FragmentRouterFactory

    /**
     * Lets detach run only after an attach, so the holder is not cleared twice.
     */
    private var routerAttached: Boolean = false
    private var resumed: Boolean = false

    private fun attachRouter() {
        val router = activityNavigatorFactory.createRouter(this)
        routerEngine.navigatorHolder.setTarget(router)
        routerAttached = true
    }

    private fun detachRouter() {
        routerEngine.navigatorHolder.clear()
        routerAttached = false
    }

    override fun onPause() {
        resumed = false
        if (routerAttached) {
            detachRouter()
        }
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Set after super so fragments are resumed first. Without focus, attaching waits for
        // onWindowFocusChanged.
        resumed = true
        if (hasWindowFocus()) {
            attachRouter()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Gaining focus while paused attaches nothing, because resumed is still false.
        if (hasFocus && resumed) {
            attachRouter()
        } else if (!hasFocus && routerAttached) {
            detachRouter()
        }
    }
}
