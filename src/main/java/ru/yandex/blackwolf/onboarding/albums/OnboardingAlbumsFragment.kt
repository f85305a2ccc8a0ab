/*
 * Shows the albums onboarding. It takes its image and texts from an AlbumsOnboardingPresenter kept
 * in a child presenter fragment.
 */
package ru.yandex.blackwolf.onboarding.albums

import android.os.Bundle

import javax.inject.Inject
import javax.inject.Provider

import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.onboarding.base.BaseStaticOnboardingFragment
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment

class OnboardingAlbumsFragment : BaseStaticOnboardingFragment<AlbumsOnboardingPresenter>() {
    @Inject lateinit var presenterProvider: Provider<AlbumsOnboardingPresenter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen before the lookup below, which uses presenterProvider.
        BannerComponentHolder.INSTANCE.getFromFragment(this).inject(this)

        // A presenter of this type already held by the child fragment is reused. Only otherwise is
        // a new one taken from the provider and stored there.
        val presenter = getOrAddPresenterFragment(
                childFragmentManager,
                AlbumsOnboardingPresenter::class.java.canonicalName
                        ?: AlbumsOnboardingPresenter::class.java.simpleName
        ).let { it.presenter as? AlbumsOnboardingPresenter ?: presenterProvider.get().apply { it.presenter = this } }
        this.presenter = presenter
    }

    /**
     * Reads the presenter, so it is valid only after onCreate has assigned it.
     */
    override val onboardingResources get() = presenter.config
}
