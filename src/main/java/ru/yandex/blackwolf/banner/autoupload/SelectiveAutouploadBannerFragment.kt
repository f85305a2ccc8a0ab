/*
 * Shows the selective auto-upload banner inside a banner controller fragment. onCreate injects it
 * from a component extended with a module that binds the router and takes the controller presenter
 * from the parent fragment. createPresenter later pulls a presenter from the injected provider.
 */
package ru.yandex.blackwolf.banner.autoupload

import android.os.Bundle

import dagger.Module
import dagger.Provides

import javax.inject.Inject
import javax.inject.Provider

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.banner.BannerViewResources
import ru.yandex.blackwolf.banner.BaseBannerFragment
import ru.yandex.blackwolf.banner.controller.BannerControllerFragment
import ru.yandex.blackwolf.banner.controller.BannerPresenter as BannerControllerPresenter

class SelectiveAutouploadBannerFragment : BaseBannerFragment<AutouploadBannerPresenter>() {

  @Inject
  lateinit var bannerPresenterProvider: Provider<AutouploadBannerPresenter>

  /**
   * Lazy so that isLegacyDevice, which needs the context, is read only on first use; the legacy
   * logo is chosen when that check is true.
   */
  override val bannerConfig: BannerViewResources by lazy {
    BannerViewResources(
      R.string.selective_autoupload_banner_title,
      R.string.selective_autoupload_banner_description,
      R.string.selective_autoupload_banner_button,
      if (isLegacyDevice) {
        R.drawable.banner_autoupload_legacy
      } else {
        R.drawable.banner_autoupload
      }
    )
  }

  override fun createPresenter(): AutouploadBannerPresenter {
    return bannerPresenterProvider.get()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    BannerComponentHolder.INSTANCE.getFromFragment(this)
      .plus(AutouploadModule())
      .inject(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  @Module
  inner class AutouploadModule {
    @Provides
    fun provideRouter(router: AutouploadRouterImpl): AutouploadRefresher {
      return router
    }

    @Provides
    fun provideControllerPresenter(): BannerControllerPresenter {
      // The cast fails unless this fragment sits inside a BannerControllerFragment.
      return (parentFragment as BannerControllerFragment).presenter
    }
  }

  interface Injector2 {
    fun inject(fragment: SelectiveAutouploadBannerFragment?)
  }
}
