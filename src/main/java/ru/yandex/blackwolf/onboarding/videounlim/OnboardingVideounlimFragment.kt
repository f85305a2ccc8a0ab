/*
 * Fragment for the static video-unlimited onboarding screen; its image and texts come from the
 * presenter's stepConfig. onCreate injects dependencies and then gets or adds a child fragment
 * that holds a presenter, found by tag. It reuses a VideounlimOnboardingPresenter already stored
 * there. It asks presenterProvider for a new one only when the stored presenter is missing or of
 * another type.
 */
package ru.yandex.blackwolf.onboarding.videounlim

import android.os.Bundle
import javax.inject.Inject
import javax.inject.Provider

import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.onboarding.base.BaseStaticOnboardingFragment
import ru.yandex.blackwolf.onboarding.base.OnboardingViewResources
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment

class OnboardingVideounlimFragment : BaseStaticOnboardingFragment<VideounlimOnboardingPresenter>() {

  @Inject
  internal lateinit var presenterProvider: Provider<VideounlimOnboardingPresenter>

  override val onboardingResources: OnboardingViewResources
    get() = presenter.stepConfig

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must happen here, before presenterProvider is read further down.
    BannerComponentHolder.INSTANCE.getFromFragment(this).inject(this)
    // canonicalName can be null, for example for anonymous or local classes, so simpleName serves
    // as the fallback tag.
    val presenterTag = VideounlimOnboardingPresenter::class.java.canonicalName ?:
        VideounlimOnboardingPresenter::class.java.simpleName
    val presenterFragment = childFragmentManager.getOrAddPresenterFragment(presenterTag)
    var resPresenter = presenterFragment.presenter
    if (resPresenter !is VideounlimOnboardingPresenter) {
      resPresenter = presenterProvider.get()
      presenterFragment.presenter = resPresenter
    }
    presenter = resPresenter as VideounlimOnboardingPresenter
  }
}
