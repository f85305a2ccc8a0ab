/*
 * Shows the notes-shortcut banner. onCreate injects the fragment through the banner component,
 * extended with a ParentControllerAccess that reaches the parent controller's presenter.
 * createPresenter returns a NotesBannerPresenter stored in a child fragment, so a recreated
 * fragment gets the same instance back. The texts and image come from bannerConfig.
 */
package ru.yandex.blackwolf.banner.notes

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

class NotesBannerFragment : BaseBannerFragment<BannerPresenter>() {

    @Inject
    lateinit var presenterProvider: Provider<NotesBannerPresenter>

    override fun createPresenter(): BannerPresenter {
        return initPresenter()
    }

    /**
     * Built on first read, when isLegacyDevice picks the legacy drawable; after that the choice
     * stays fixed for this fragment instance.
     */
    override val bannerConfig: BannerViewResources by lazy {
        BannerViewResources(
            R.string.notes_icon_panel_title,
            R.string.notes_icon_panel_msg,
            R.string.notes_icon_panel_enable_btn_text,
            if (isLegacyDevice) R.drawable.banner_notes_legacy else R.drawable.banner_notes
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills presenterProvider. initPresenter reads that lateinit field, so it throws if it
        // runs before this call.
        BannerComponentHolder.INSTANCE.getFromFragment(this)
                .plus(ParentControllerAccess())
                .inject(this)

    }


    inner class ParentControllerAccess {
        val controller: BannerControllerPresenter
            get() {
                // Looked up on every access rather than stored. The cast throws when the fragment
                // is not hosted by a BannerControllerFragment.
                return (parentFragment as BannerControllerFragment).presenter
            }
    }

    interface NotesBannerInjector {
        fun inject(fragment: NotesBannerFragment)
    }

    // Reuses the presenter kept in the child fragment manager, or creates and stores a new one.
    fun initPresenter(): NotesBannerPresenter {
        // canonicalName is null for local or anonymous classes, hence the simpleName fallback.
        val key =
                NotesBannerPresenter::class.java.canonicalName
                        ?: NotesBannerPresenter::class.java.simpleName
        val rf = childFragmentManager.getOrAddPresenterFragment(key)
        // When nothing is stored, or the stored presenter has another type, a new one from the
        // provider is stored and returned.
        return rf.presenter as? NotesBannerPresenter ?: presenterProvider.get().apply { rf.presenter = this }
    }
}
