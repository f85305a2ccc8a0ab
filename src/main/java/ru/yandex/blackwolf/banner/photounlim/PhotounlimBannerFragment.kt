/*
 * Shows a banner offering unlimited photo storage, with its title, message, button text and image
 * supplied by bannerConfig and the image chosen by isLegacyDevice. In onCreate the fragment
 * injects itself through a component extended with BannerComponentProvider, which supplies the
 * parent controller's presenter and the router as a PhotounlimBannerListener. createPresenter
 * returns the presenter stored in a child holder fragment if there is one, otherwise it builds one
 * from presenterProvider and stores it. Once the view exists, the fragment observes the
 * presenter's unlimitedState and switches the action button's label to match it.
 */
package ru.yandex.blackwolf.banner.photounlim

import android.os.Bundle
import android.view.View
import android.widget.TextView
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.banner.BannerViewResources
import ru.yandex.blackwolf.banner.BaseBannerFragment
import ru.yandex.blackwolf.banner.controller.BannerControllerFragment
import ru.yandex.blackwolf.banner.controller.BannerPresenter as BannerControllerPresenter
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onLifecycle
import ru.yandex.blackwolf.routers.MainRouter

class PhotounlimBannerFragment : BaseBannerFragment<PhotounlimBannerPresenter>() {

    /**
     * Implemented by the component from BannerComponentHolder and called in onCreate to fill
     * presenterProvider.
     */
    interface PhotounlimBannerInjector {
        fun inject(fragment: PhotounlimBannerFragment)
    }

    /**
     * Added to the component in onCreate. getController needs the parent fragment to be a
     * BannerControllerFragment, and listenerOf needs the router to implement
     * PhotounlimBannerListener, otherwise the casts throw ClassCastException.
     */
    inner class BannerComponentProvider {
        fun getController(): BannerControllerPresenter =
            (parentFragment as BannerControllerFragment).presenter

        fun listenerOf(router: MainRouter): PhotounlimBannerListener = router as PhotounlimBannerListener
    }

    /**
     * Set by inject in onCreate, so it must not be read before then; it is used only when no
     * stored presenter exists.
     */
    @Inject
    lateinit var presenterProvider: Provider<PhotounlimBannerPresenter>

    private val activateUnlimButtonText by lazy { getString(R.string.campaign_unlim_panel_activate_btn_text) }
    private val enableUploadButtonText by lazy { getString(R.string.campaign_unlim_panel_enable_btn_text) }

    /**
     * Lazy, so isLegacyDevice is read on first access rather than when the fragment is
     * constructed.
     */
    override val bannerConfig: BannerViewResources by lazy {
        BannerViewResources(
            R.string.campaign_unlim_panel_title,
            R.string.campaign_unlim_panel_msg,
            R.string.campaign_unlim_panel_activate_btn_text,
            if (isLegacyDevice) R.drawable.banner_unlimited_legacy else R.drawable.banner_unlimited
        )
    }

    /**
     * true shows the activate-unlimited text and false shows the enable-upload text; the caller
     * passes false for a null state.
     */
    private fun updateActionButtonText(isUnlimEnabled: Boolean) {
        (view?.findViewById<View>(ViewIds.Id.bannerActionButton) as TextView).text =
            if (isUnlimEnabled) {
                activateUnlimButtonText
            } else {
                enableUploadButtonText
            }
    }

    override fun onPresenterAttached(presenter: PhotounlimBannerPresenter) {
        presenter.autoUpload = presenter.autoUpload
    }

    override fun createPresenter(): PhotounlimBannerPresenter = obtainedOrNewOne()

    /**
     * Uses the presenter's canonical class name as the holder key, or the simple name if the
     * canonical name is null. A stored presenter of the right type is returned; otherwise a new
     * one from presenterProvider is stored in the holder and returned.
     */
    fun obtainedOrNewOne():PhotounlimBannerPresenter {
        val fm = childFragmentManager
        val typeName = PhotounlimBannerPresenter::class.java.canonicalName ?: PhotounlimBannerPresenter::class.java.simpleName
        val component = fm.getOrAddPresenterFragment(typeName)

        return (component.getPresenter() as? PhotounlimBannerPresenter) ?: presenterProvider.get().also { component.setPresenter(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before any presenter is requested, because createPresenter
        // depends on presenterProvider.
        BannerComponentHolder.INSTANCE.getFromFragment(this).plus(BannerComponentProvider()).inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLifecycle {
            // unlimitedState holds null until the presenter sets it; the comparison with true
            // turns null into false.
            observe(presenter.unlimitedState) {
                updateActionButtonText(
                    it == true
                )
            }
        }
    }
}
