/*
 * Shows the gallery-shortcut banner with the photo texts and images from bannerConfig. onCreate
 * injects through the banner component, plus a ParentControllerAccess that exposes the parent
 * controller's presenter to the graph. createPresenter then returns a PhotoBannerPresenter from a
 * child presenter fragment, reusing it when the fragment is recreated.
 */
package ru.yandex.blackwolf.banner.photoicon

import android.os.Bundle
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.banner.BannerPresenter
import ru.yandex.blackwolf.banner.BannerViewResources
import ru.yandex.blackwolf.banner.BaseBannerFragment
import ru.yandex.blackwolf.banner.controller.BannerControllerFragment
import ru.yandex.blackwolf.banner.controller.BannerPresenter as BannerControllerPresenter
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment

class PhotoBannerFragment : BaseBannerFragment<BannerPresenter>() {

    @Inject
    lateinit var presenterProvider: Provider<PhotoBannerPresenter>

    override fun createPresenter(): BannerPresenter {
        return initPresenter()
    }

    /**
     * Evaluated once on first access; isLegacyDevice decides between the legacy and current
     * gallery drawable.
     */
    override val bannerConfig: BannerViewResources by lazy {
        BannerViewResources(
            R.string.photo_icon_panel_title,
            R.string.photo_icon_panel_msg,
            R.string.photo_icon_panel_enable_btn_text,
            if (isLegacyDevice) R.drawable.banner_gallery_legacy else R.drawable.banner_gallery
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the lateinit presenterProvider, which initPresenter needs, so initPresenter throws
        // if called before this.
        BannerComponentHolder.INSTANCE.getFromFragment(this)
                .plus(ParentControllerAccess())
                .inject(this)
    }


    inner class ParentControllerAccess {
        val controller: BannerControllerPresenter
            get() {
                // Evaluated per access; it throws unless the parent fragment is a
                // BannerControllerFragment.
                return (parentFragment as BannerControllerFragment).presenter
            }
    }

    interface PhotoBannerInjector {
        fun inject(fragment: PhotoBannerFragment)
    }

    // Reuses the presenter kept in the child fragment manager, or creates and stores a new one.
    fun initPresenter(): PhotoBannerPresenter {
        // Falls back to simpleName because canonicalName can be null, as for local or anonymous
        // classes.
        val key = PhotoBannerPresenter::class.java.canonicalName
                ?: PhotoBannerPresenter::class.java.simpleName
        val rf = childFragmentManager.getOrAddPresenterFragment(key)
        // A missing presenter, or one of another type, is replaced by a fresh provider instance
        // that is stored for later reuse.
        return rf.presenter as? PhotoBannerPresenter ?: presenterProvider.get().apply { rf.presenter = this }
    }
}
