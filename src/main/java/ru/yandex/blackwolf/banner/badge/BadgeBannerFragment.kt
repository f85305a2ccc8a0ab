/*
 * Shows the badge promo banner with its own texts and image, and gives it a BadgePresenter.
 * onCreate injects the fragment through the banner component plus BadgeBannerModule, which binds
 * MainRouter as BadgeDismisser and borrows the parent controller's presenter. createPresenter
 * keeps the presenter in a child holder fragment, so a presenter already stored there is reused
 * instead of a new one being made.
 */
package ru.yandex.blackwolf.banner.badge

import android.os.Bundle
import android.view.View
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.banner.BannerPresenter
import ru.yandex.blackwolf.banner.BannerViewResources
import ru.yandex.blackwolf.banner.BaseBannerFragment
import ru.yandex.blackwolf.banner.controller.BannerControllerFragment
import ru.yandex.blackwolf.banner.controller.BannerPresenter as ControllerPresenter
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.routers.MainRouter

class BadgeBannerFragment : BaseBannerFragment<BannerPresenter>() {

    @Inject
    lateinit var presenterProvider: Provider<BadgePresenter>

    /**
     * Built on first access, so the value of isLegacyDevice at that moment fixes which image is
     * used.
     */
    override val bannerConfig: BannerViewResources by lazy {
        BannerViewResources(R.string.badge_panel_title,
                R.string.badge_panel_msg,
                R.string.badge_panel_btn_text,
                if (isLegacyDevice) R.drawable.banner_badge_legacy else R.drawable.banner_badge)

    }

    fun getBannerConfig2(): BannerViewResources {
        return bannerConfig
    }

    interface BadgeBannerInjector {
        fun inject(badgeBannerFragment: BadgeBannerFragment)
    }

    inner class BadgeBannerModule {
        fun provideRouter(router: MainRouter): BadgeDismisser {
            return router
        }

        /**
         * Works only while the parent is a BannerControllerFragment whose presenter has been set;
         * otherwise the cast or the lateinit read throws.
         */
        fun provideBannerController(): ControllerPresenter {
            return (parentFragment as BannerControllerFragment).presenter
        }
    }

    override fun createPresenter(): BadgePresenter {
        val presenterClass = BadgePresenter::class.java
        // canonicalName is null for local and anonymous classes, so simpleName is the fallback
        // tag.
        val tag = presenterClass.canonicalName ?: presenterClass.simpleName
        val presenterHolder = childFragmentManager.getOrAddPresenterFragment(tag)
        // Reuse the presenter kept in the holder, otherwise create one and store it there
        val presenter = presenterHolder.presenter as? BadgePresenter
                ?: presenterProvider.get().also { presenterHolder.presenter = it }
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BannerComponentHolder.INSTANCE.getFromFragment(this)
                .plus(BadgeBannerModule())
                .inject(this)
    }

    private var viewCache: HashMap<Int, View?> = HashMap()

    /**
     * Caches each looked-up view by id. With no fragment view it returns null and caches nothing,
     * and an id stored as null is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            val containerView = this.view ?: return null
            view = containerView.findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
