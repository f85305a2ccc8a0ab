/*
 * Turns banner navigation commands into fragment changes in the controller's container. Screen
 * keys map to banner fragments, forward makes the banner area visible first, and going back past
 * the last screen dismisses the whole banner.
 */
package ru.yandex.blackwolf.banner.controller

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadBannerFragment
import ru.yandex.blackwolf.banner.badge.BadgeBannerFragment
import ru.yandex.blackwolf.banner.notes.NotesBannerFragment
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerFragment
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerFragment

class BannerScreenNavigator(private val bannerController: BannerControllerListener,
                            fragmentManager: FragmentManager,
                            containerId: Int): ru.zenvinex.support.FragmentNavigator(fragmentManager, containerId) {
    override fun back() {
        super.back()
        // Checked after super.back() so that the pop is already reflected; an empty stack means no
        // banner screen is left to show.
        if (backStack.isEmpty()) {
            bannerController.dismiss()
        }
    }

    override fun createFragment(screenKey: String, data: Any?): Fragment {
        return when (screenKey) {
            "photo_icon" -> PhotoBannerFragment()
            "photounlim" -> PhotounlimBannerFragment()
            "selective_autoupload" -> SelectiveAutouploadBannerFragment()
            "badge" -> BadgeBannerFragment()
            "notes" -> NotesBannerFragment()
            else ->  throw RuntimeException("Unknown banner")
        }
    }

    override fun exit() {
        backTo(ru.zenvinex.command.BackTo(null))
    }

    override fun showMessage(screenKey: String) {
        // This navigator has no message support, so any showMessage command throws.
        throw UnsupportedOperationException()
    }

    override fun forward(command: ru.zenvinex.command.Forward) {
        bannerController.setVisible(true)
        super.forward(command)
    }
}
