package com.yandex.pass.lite.ui.domik

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yandex.pass.R
import com.yandex.pass.analytics.DomikReporter.ScreenType
import com.yandex.pass.di.component.Component
import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.ui.clicks.MessageSentDialogs
import com.yandex.pass.app.util.ViewUtils2
import java.util.concurrent.Callable

class LiteAccountPullingFragment : BaseTrackFragment<LiteRegistrationViewModel, LiteTrack>() {

    override fun createViewModel(component: Component): LiteRegistrationViewModel {
        return domikComponent.magicLinkViewModel
    }

    override fun isCurrentStep(errorCode: String) = false

    override fun getStep(): ScreenType {
        return ScreenType.LITE_ACCOUNT_MESSAGE_SENT
    }

    private fun showMessageSentDialog() {
        MessageSentDialogs.create().show(childFragmentManager, MessageSentDialogs.tag)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.passport_fragment_domik_authentication_lite_message_sent, group, false)
    }

    override fun onDestroyView() {
        // Observers tied to this fragment are removed before the view goes away, so a late link
        // cannot route through a screen that is already gone.
        viewModel2.uriState.removeObservers(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        val controller = viewModel.registrationController
        // Polling runs only while the screen is visible; pausing stops it, and the next resume
        // starts it again.
        controller.cancelPolling()
    }

    override fun onResume() {
        super.onResume()
        val controller = viewModel.registrationController
        // Any earlier poll is cancelled first, so a resume never leaves two polls running for the
        // same track.
        controller.cancelPolling()
        controller.startPolling(currentTrack)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val email: String? = currentTrack.authTrackEmail
        // The email from the auth track is shown when there is one, and the login is used
        // otherwise.
        val text: String? = if (email == null) {
            currentTrack.login
        } else email
        val message = Html.fromHtml(
            getString(
                if (currentTrack.isRegistration) R.string.passport_reg_lite_message_sent_text
                else R.string.passport_lite_auth_message_sent_text,
                ViewUtils2.boldText(text)
            )
        )
        val textMessage = view.findViewById<TextView>(R.id.text_message)
        textMessage.text = message

        nextButton.setOnClickListener { showMessageSentDialog() }

        // Only the first non-null link is handled, so a repeated link event does not route the
        // same track twice.
        viewModel2.uriState.observeOnce(this, NonNullObserver<Uri> {
            domikComponent.router.showLiteTrack(currentTrack)
        })
    }

    companion object {

        val TAG: String = LiteAccountPullingFragment::class.java.canonicalName!!

        fun newInstance(track: LiteTrack): LiteAccountPullingFragment {
            return BaseTrackFragment.newInstance(track, Callable { LiteAccountPullingFragment() })
        }
    }
}
