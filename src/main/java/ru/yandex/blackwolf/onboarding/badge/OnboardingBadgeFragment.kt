/*
 * Shows the badge onboarding screen and connects it to its presenter. In onCreate the fragment
 * first hands itself and a router adapter to the banner component, and then builds its presenter
 * from the injected provider. Once the view exists, it observes the presenter's permissionResult
 * event and answers each event with a retry/cancel dialog. That dialog's button clicks come back
 * through onClick and go to the presenter, matched by the dialog's tag.
 */
package ru.yandex.blackwolf.onboarding.badge

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.onboarding.base.BaseStaticOnboardingFragment
import ru.yandex.blackwolf.onboarding.base.OnboardingViewResources
import ru.yandex.blackwolf.presenter.createPresenter
import ru.yandex.blackwolf.presenter.onLifecycle
import ru.yandex.blackwolf.routers.MainRouter
import ru.yandex.blackwolf.util.AlertDialogFragment

class OnboardingBadgeFragment : BaseStaticOnboardingFragment<OnboardingBadgePresenter>(), DialogInterface.OnClickListener {

    @Inject
    lateinit var presenterProvider: Provider<OnboardingBadgePresenter>

    override val onboardingResources: OnboardingViewResources
        get() = presenter.onboardingResources

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before createPresenter, because the next step reads the lateinit field
        // presenterProvider, and reading it while it is still unset throws.
        BannerComponentHolder.INSTANCE.getFromFragment(this)
                .plus(BadgeRouterAdapter())
                .onBadgeFragmentReady(this)

        presenter = createPresenter { presenterProvider.get() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each permissionResult event opens the error dialog, so every failed attempt to enable
        // the badge offers one more retry.
        onLifecycle {
            observe(presenter.permissionResult) {
                showErrorDialog()
            }
        }
    }

    private fun showErrorDialog() {
        // The tag must match the one that onClick checks. The dialog is not cancelable, so it can
        // only be closed through retry, which calls onShow again, or cancel, which ends the
        // onboarding.
        AlertDialogFragment.Builder(requireFragmentManager(), "overlay_dialog")
                .setTitleId(R.string.badge_error_dialog_title)
                .setMessageId(R.string.badge_error_dialog_msg)
                .setPositiveButton(R.string.badge_error_dialog_repeat, this)
                .setNegativeButton(R.string.badge_error_dialog_cancel, this)
                .setCancelable(false)
                .show()
    }

    override fun onClick(dialog: DialogInterface, button: Int) {
        // The cast means that any dialog reporting to this listener must be an
        // AlertDialogFragment; any other dialog type throws a ClassCastException here.
        val tag = (dialog as AlertDialogFragment).tag

        // Unknown tags and any other button, such as a neutral one, are ignored.
        when(tag) {
            "overlay_dialog" -> when(button) {
                DialogInterface.BUTTON_POSITIVE -> presenter.onRetryClick()
                DialogInterface.BUTTON_NEGATIVE -> presenter.onCancelClick()
            }
        }
    }

    interface BadgeFragmentListener {
        fun onBadgeFragmentReady(badgeFragment: OnboardingBadgeFragment)
    }

    // Exposes the main router as the badge onboarding router
    class BadgeRouterAdapter {
        fun adapt(router: MainRouter): OnboardingBadgeHandler {
            // The cast succeeds only if the given MainRouter also implements
            // OnboardingBadgeHandler; otherwise it throws a ClassCastException.
            return router as OnboardingBadgeHandler
        }
    }
}
