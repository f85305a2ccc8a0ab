package ru.yandex.blackwolf.banner.controller

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadBannerFragment
import ru.yandex.blackwolf.banner.badge.BadgeBannerFragment
import ru.yandex.blackwolf.banner.notes.NotesBannerFragment
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerFragment
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerFragment

/**
 * Maps screen keys to banner fragments inside the controller container and keeps the controller's
 * visibility in sync.
 */
class BannerScreenNavigator(private val bannerController: BannerControllerListener,
                            fragmentManager: FragmentManager,
                            containerId: Int): ru.a.a.a.b_2(fragmentManager, containerId) {
    override fun b() {
        super.b()
        // Once the back stack is empty no banner remains, so the whole controller is dismissed.
        if (a.isEmpty()) {
            bannerController.dismiss()
        }
    }

    override fun a(screenKey: String, data: Any?): Fragment {
        return when (screenKey) {
            "photo_icon" -> PhotoBannerFragment()
            "photounlim" -> PhotounlimBannerFragment()
            "selective_autoupload" -> SelectiveAutouploadBannerFragment()
            "badge" -> BadgeBannerFragment()
            "notes" -> NotesBannerFragment()
            else ->  throw RuntimeException("Unknown banner")
        }
    }

    override fun a() {
        a(ru.a.a.b.b_2(null))
    }

    override fun a(screenKey: String) {
        throw UnsupportedOperationException()
    }

    override fun a(command: ru.a.a.b.d_2) {
        // Any command makes the controller visible first, since it may have been hidden after a
        // configuration change.
        bannerController.setVisible(true)
        super.a(command)
    }
}
