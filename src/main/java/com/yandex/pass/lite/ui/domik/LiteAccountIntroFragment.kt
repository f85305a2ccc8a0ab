/*
 * Shows the lite-account intro screen. The track's login appears in bold inside the intro message,
 * and the legal text is set up so its links open in a web view. The next button asks the view
 * model's registrationProcessor for a return path for the current track.
 * LiteAuthTrackRegistrationViewModel handles the result: it moves on to the magic-link-sent screen
 * on success and posts an error code on failure.
 */
package com.yandex.pass.lite.ui.domik

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yandex.pass.R
import com.yandex.pass.account.Environment
import com.yandex.pass.analytics.DomikReporter.ScreenType
import com.yandex.pass.core.di.ComponentHolder
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.domik.LiteTrack
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.ui.webcase.SimpleWebCase
import com.yandex.pass.internal.ui.webview.WebViewActivity
import com.yandex.pass.app.util.ViewUtils2

class LiteAccountIntroFragment : BaseTrackFragment<LiteAuthTrackRegistrationViewModel, LiteTrack>() {

    override fun createViewModel(component: Component): LiteAuthTrackRegistrationViewModel {
        return domikComponent.liteAuthTrackViewModel
    }

    /**
     * Only the next button's click listener, set in onViewCreated, calls this.
     */
    private fun submitTrack() {
        viewModel.registrationProcessor.requestReturnPath(currentTrack)
    }

    /**
     * No error code is treated as belonging to this screen, whatever its value.
     */
    override fun isCurrentStep(errorCode: String) = false

    override fun getStep(): ScreenType {
        return ScreenType.LITE_ACCOUNT_INTRO
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.passport_fragment_domik_authentication_lite_intro, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // ViewUtils2.boldText wraps the login before it is formatted into the string resource, and
        // the resulting HTML is parsed into styled text.
        val message = Html.fromHtml(getString(R.string.passport_lite_intro_text, ViewUtils2.boldText(currentTrack.login)))
        val textMessage = view.findViewById<TextView>(R.id.text_message)
        textMessage.text = message

        val legal = view.findViewById<TextView>(R.id.text_legal)
        val internalProperties = ComponentHolder.get().accountProperties
        // The lambda receives each legal URL the user taps and opens it in WebViewActivity with
        // the VIEW_LEGAL case, the default environment and the track's theme.
        ViewUtils2.setupEulaText(
            eventReporter,
            false,
            internalProperties,
            legal,
            nextButton.text.toString()
        ) { url ->
            val intent = WebViewActivity.createIntent(
                Environment.DEFAULT,
                requireContext(),
                currentTrack.properties.theme,
                WebViewActivity.WebCaseType.VIEW_LEGAL,
                SimpleWebCase.createArguments(url)
            )
            startActivity(intent)
        }

        nextButton.setOnClickListener { submitTrack() }
    }

    companion object {

        val TAG: String = LiteAccountIntroFragment::class.java.canonicalName!!

        fun newInstance(track: LiteTrack): LiteAccountIntroFragment {
            return BaseTrackFragment.newInstance(
                track
            ) { LiteAccountIntroFragment() }
        }
    }
}
