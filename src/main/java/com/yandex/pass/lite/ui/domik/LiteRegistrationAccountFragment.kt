/*
 * Shows a login entry screen for lite registration and hands a typed login to the view model's
 * loginProcessor. onViewCreated wires the screen: any edit clears the shown error, and the next
 * button submits. An empty login is rejected locally with "login.empty"; otherwise a new AuthTrack
 * carrying the login goes to loginProcessor.authorize. Every AuthTrack that authTrackEvent emits
 * is then shown as an account-not-found error. The observer is added for each created view and
 * removed in onDestroyView.
 */
package com.yandex.pass.lite.ui.domik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import com.yandex.pass.R
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.core.di.ComponentHolder
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.experiments.ExperimentFlags
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.ui.common.NonNullObserver
import com.yandex.pass.ui.common.TextWatcherAdapter
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.app.util.StringUtils2
import com.yandex.pass.app.util.ViewUtils2
import java.util.concurrent.Callable

class LiteRegistrationAccountFragment : BaseTrackFragment<LiteAuthTrackViewModel, AuthTrack>() {
    /**
     * The view model comes from the Domik component; the component argument is not read.
     */
    override fun createViewModel(component: Component): LiteAuthTrackViewModel {
        return getDomikComponent().liteAccountViewModel
    }

    // Every error is shown on this screen.
    override fun isCurrentStep(errorCode: String) = true
    override fun getStep(): DomikReporter.ScreenType = DomikReporter.ScreenType.LITE_ACCOUNT_REGISTRATION

    /**
     * Assigned in onViewCreated, so reading it earlier, or from outside the fragment before then,
     * throws.
     */
    lateinit var editLogin: EditText
    private lateinit var progressBarCommon: ProgressBar

    private lateinit var experimentsSchema: ExperimentFlags

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        experimentsSchema = ComponentHolder.get().experimentFlags
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.passport_fragment_domik_identification_lite, container, false)
    }

    override fun onDestroyView() {
        // The observer's lifecycle owner is the fragment, which outlives its view, so without this
        // each recreated view would add another observer and show the error repeatedly.
        viewModel.authTrackEvent.removeObservers(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        editLogin = view.findViewById(R.id.edit_login)

        progressBarCommon = view.findViewById(R.id.progress_common)
        // The progress bar is tinted on every view creation because the view is inflated anew each
        // time.
        ViewUtils2.tintProgressBar(requireContext(), progressBarCommon, R.color.passport_progress_bar)

        // This also clears the "login.empty" error as soon as the user types.
        editLogin.addTextChangedListener(TextWatcherAdapter { hideError() })
        showKeyboard(editLogin)

        viewModel.authTrackEvent.observe(this, NonNullObserver<AuthTrack> { track ->
            showAccountNotFound(track)
        })

        nextButton.setOnClickListener { submitLogin() }
    }

    // Any track coming back from the login check is reported as a missing account.
    private fun showAccountNotFound(track: AuthTrack) {
        showError(EventError("fake.account.not_found.login"))
    }

    private fun submitLogin() {
        // The press is reported before validation, so empty submissions are counted too.
        eventReporter.reportNextPressed()
        val login = editLogin.text.toString()

        // Only emptiness is checked here; any other judgement of the login is left to
        // loginProcessor.
        if (StringUtils2.isEmpty(login)) {
            showError(EventError("login.empty"))
        } else {
            // A fresh track is built from the current properties, so only they and the new login
            // are carried over.
            viewModel.loginProcessor.authorize(
                AuthTrack.create(currentTrack.properties)
                    .withLogin(login)
            )
        }
    }

    companion object {
        /**
         * A named top-level class always has a canonical name, so the `!!` cannot fail here.
         */
        val TAG: String = LiteRegistrationAccountFragment::class.java.canonicalName!!

        /**
         * Passes the track and a factory for a bare fragment to BaseTrackFragment.newInstance,
         * which builds the instance.
         */
        fun newInstance(track: AuthTrack): LiteRegistrationAccountFragment {
            val fragment =
                BaseTrackFragment.newInstance(
                    track,
                    Callable { LiteRegistrationAccountFragment() })
            return fragment
        }
    }
}
