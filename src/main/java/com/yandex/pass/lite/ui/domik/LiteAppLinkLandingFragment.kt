/*
 * Shows a landing screen with the app's own icon. As soon as the view exists, it shows progress
 * and starts polling with the current track through the view model's registrationController.
 * Polling begins from onViewCreated rather than from onResume.
 */
package com.yandex.pass.lite.ui.domik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.yandex.pass.R
import com.yandex.pass.analytics.DomikReporter.ScreenType
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.app.util.AppIconUtils

class LiteAppLinkLandingFragment : BaseTrackFragment<LiteRegistrationViewModel, LiteTrack>() {

    override fun createViewModel(component: Component): LiteRegistrationViewModel {
        return domikComponent.magicLinkViewModel
    }

    /**
     * No error code is treated as belonging to this screen, whatever its value.
     */
    override fun isCurrentStep(errorCode: String) = false

    override fun getStep(): ScreenType {
        return ScreenType.LITE_ACCOUNT_APPLINK_LANDING
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.passport_fragment_domik_authentication_lite_app_link_landing, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The icon is looked up from the current context, so it is the icon of whichever app hosts
        // this screen.
        val icon = AppIconUtils.getAppIcon(requireContext())

        val imageView = view.findViewById<ImageView>(R.id.passport_application_icon)
        imageView.setImageDrawable(icon)

        val controller = viewModel.registrationController
        // Progress is shown first, and then polling starts for the track this fragment was created
        // with.
        controller.showProgress()
        controller.startPolling(currentTrack)
    }

    companion object {

        val TAG: String = LiteAppLinkLandingFragment::class.java.canonicalName!!

        fun newInstance(track: LiteTrack): LiteAppLinkLandingFragment {
            return BaseTrackFragment.newInstance(
                track
            ) { LiteAppLinkLandingFragment() }
        }
    }
}
