/*
 * Menu page action that closes the viewer and is permitted only when keepScreenOn is set. If the
 * device has a secure, locked keyguard, it first clears FLAG_SHOW_WHEN_LOCKED from the activity
 * window so the window no longer shows over the lock screen. Its keyguard manager and navigator
 * are lateinit, so invoking before attachment would fail.
 */
package ru.yandex.blackwolf.gallery.viewer

import android.app.KeyguardManager
import android.view.WindowManager
import javax.inject.Inject
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.di.ItemTypeKey
import ru.yandex.blackwolf.gallery.ui.list.MediaItemSelection
import ru.yandex.blackwolf.ui.MenuOptions
import ru.yandex.blackwolf.ui.OptionsMenuController
import ru.yandex.blackwolf.viewer.R
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator

internal class PhotoViewerFragment(private val keepScreenOn: Boolean) :
    OptionsMenuController.PageAction<MediaItem, MediaItemSelection>(MenuOptions.MenuItemOption(R.id.photos)) {

    @Inject
    lateinit var keyguardManager: KeyguardManager

    @Inject
    lateinit var router: ViewerNavigator

    private fun isDeviceLocked(): Boolean {
        // Both must hold: a lock screen without a secure credential does not count as locked here.
        return keyguardManager.isKeyguardSecure && keyguardManager.isKeyguardLocked
    }

    private fun clearShowWhenLocked() {
        activity.window?.run { clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) }
    }

    override fun onInvoke() {
        if (isDeviceLocked()) {
            clearShowWhenLocked()
        }
        router.close()
    }

    override fun isAllowed(): Boolean {
        return keepScreenOn
    }

    override fun canRun() = isAllowed()

    override fun allowsAction() = true

    /**
     * Injection runs after super.onAttached so keyguardManager and router are set before onClick can
     * use them.
     */
    override fun onAttached() {
        super.onAttached()
        ItemTypeKey.getFromOption(this).inject(this)
    }
}
