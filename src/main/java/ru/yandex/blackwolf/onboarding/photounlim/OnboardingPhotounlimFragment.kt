/*
 * Hosts the photo-unlimited onboarding screen. It injects itself through a session subcomponent,
 * keeps its PhotounlimPresenter on a child presenter fragment, renders the presenter's view state,
 * and forwards permission, settings and finish callbacks to the presenter. While the fragment is
 * resumed, a FragmentCommandExecutor for this fragment is attached to the navigator holder so
 * router commands act on it; onPause detaches it. When the view is created, a progress bar shows
 * until the first state arrives, and the auto-login toast is offered the activity intent.
 */
package ru.yandex.blackwolf.onboarding.photounlim

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.SessionComponentHolder
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingFragment
import ru.yandex.blackwolf.permission.PermissionsRequestAction
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.routers.FragmentActionRouter
import ru.yandex.blackwolf.routers.FragmentCommandExecutor
import ru.yandex.blackwolf.settings.ChangeAutouploadModeAction
import ru.yandex.blackwolf.ui.SwitchCompat

class OnboardingPhotounlimFragment : BaseOnboardingFragment<PhotounlimPresenter>(),
    PermissionsRequestAction.PermissionRequestListener,
    ChangeAutouploadModeAction.FinishListener {

    @Inject
    lateinit var presenterProvider: Provider<PhotounlimPresenter>

    @Inject
    lateinit var autoLoginToastHelperFactory: PhotounlimOnboardingViewFactory

    @Inject
    lateinit var fragmentCicerone: ru.zenvinex.Cicerone<FragmentActionRouter>

    private var autoLoginToast: AutoLoginToast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because presenterProvider is used just below.
        SessionComponentHolder.of(this, ::createComponent).inject(this)
        // Canonical name is null for local and anonymous classes, so the simple name serves as a
        // fallback tag.
        val presenterFragment = childFragmentManager.getOrAddPresenterFragment(
            PhotounlimPresenter::class.java.canonicalName ?: PhotounlimPresenter::class.java.simpleName
        )
        // A presenter already stored on the presenter fragment is reused. Only when none is
        // stored, or it is of another type, is a new one taken from the provider and stored there.
        var presenter = presenterFragment.presenter as? PhotounlimPresenter
        if (presenter == null) {
            presenter = presenterProvider.get()
            presenterFragment.setPresenter(presenter)
        }
        this.presenter = presenter!!
    }

    private fun createComponent(): Component {
        // Extends the banner component from the context with RouterModule, which gives the router
        // and Cicerone injected into this fragment.
        return BannerComponentHolder.INSTANCE.getFromContext(requireContext()).plus(RouterModule())
    }

    /**
     * Called for every emitted state. It fills the icon, switch text, title and description, then
     * reveals the content views and hides the progress bar shown in onViewCreated.
     */
    private fun bindState(state: PhotounlimOnboardingViewResources) {
        val view = requireView()
        val toggleIcon = view.findViewById<ImageView>(ViewIds.Id.image)
        toggleIcon.setImageResource(state.iconRes)
        val switcher = view.findViewById<SwitchCompat>(ViewIds.Id.switcher)
        switcher.setText(state.switchText)
        val titleText = view.findViewById<TextView>(ViewIds.Id.title)
        titleText.setText(state.titleText)
        val descriptionText = view.findViewById<TextView>(ViewIds.Id.description)
        descriptionText.setText(state.descriptionText)
        // Each bind installs a new listener in place of the previous one. The switch state is
        // passed to the presenter, which uses it as the argument to the delegate's finishStep.
        switcher.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                presenter.setVisible(isChecked)
            }

        })
        // These views remain hidden until a state arrives, so the user cannot act before the
        // presenter has a delegate.
        listOf<View>(
            view.findViewById(ViewIds.Id.title),
            view.findViewById(ViewIds.Id.description),
            switcher,
            view.findViewById(ViewIds.Id.action),
            view.findViewById(ViewIds.Id.close)
        ).forEach({ obj: View ->
            obj.setVisibility(View.VISIBLE)
        })
        view.findViewById<ProgressBar>(ViewIds.Id.progress).setVisibility(View.GONE)
    }

    override fun onPermissionGranted(extras: Bundle?) {
        presenter.onPermissionGranted(extras)
    }

    override fun onPermissionDenied(extras: Bundle?, doNotAskAgain: Boolean) {
        presenter.onPermissionDenied(extras, doNotAskAgain)
    }

    override fun onSettingsOpened() {
        presenter.onSettingsOpened()
    }

    override fun onFinish() {
        presenter.completeOnboarding()
    }

    override fun onDestroyView() {
        // The pending avatar load is cancelled while the icon view still exists, and the reference
        // is dropped so the old view is not held.
        autoLoginToast?.clearIcon()
        autoLoginToast = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: commands are executed only while this fragment is resumed.
        fragmentCicerone.navigatorHolder.clear()
    }

    override fun onResume() {
        super.onResume()
        fragmentCicerone.navigatorHolder.setTarget(FragmentCommandExecutor(this))
    }

    /**
     * Both providers share one FragmentActionRouter, so the Cicerone created here wraps the router
     * instance this module provides.
     */
    @Module
    class RouterModule {
        @Provides
        fun provideRouter(): FragmentActionRouter {
            return FragmentActionRouter()
        }

        @Provides
        fun provideCicerone(router: FragmentActionRouter): ru.zenvinex.Cicerone<FragmentActionRouter> {
            return ru.zenvinex.Cicerone.create<FragmentActionRouter>(router)
        }
    }

    @Subcomponent(modules = [RouterModule::class])
    interface Component {
        fun inject(fragment: OnboardingPhotounlimFragment)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress: ProgressBar = view.findViewById(ViewIds.Id.progress)
        progress.setVisibility(View.VISIBLE)
        onViewLifecycle {
            // The presenter only assigns non-null values to viewState, which the non-null
            // assertion depends on.
            observe(presenter.viewState) { bindState(it!!) }
        }
        val autoLoginToast = autoLoginToastHelperFactory.createView(view)
        val intent = requireActivity().intent
        // showIfAutoLogin strips the flag from the activity intent, so a recreated view does not
        // show the toast twice.
        autoLoginToast.showIfAutoLogin(intent)
        this.autoLoginToast = autoLoginToast
    }




}
