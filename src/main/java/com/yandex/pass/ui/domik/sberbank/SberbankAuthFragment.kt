/*
 * Hosts the Sberbank browser sign-in step. On first creation it asks the view model to start
 * browser auth, and it passes the browser's activity result back to that view model. While the
 * fragment is started, it observes three single-event streams. Their observers launch the browser,
 * handle errors by leaving the screen, and pass the task id on to the common view model.
 */
package com.yandex.pass.ui.domik.sberbank

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.yandex.pass.R
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.app.util.ViewUtils2

class SberbankAuthFragment : BaseTrackFragment<SberbankViewModel, AuthTrack>() {

    companion object {
        /**
         * The canonical name of this named class, so the non-null assertion holds.
         */
        @JvmField
        val TAG: String = SberbankAuthFragment::class.java.canonicalName!!

        /**
         * Builds the fragment through the base factory, which gets the track and a constructor
         * lambda.
         */
        fun newInstance(authTrack: AuthTrack): SberbankAuthFragment = BaseTrackFragment.newInstance(
            authTrack
        ) { SberbankAuthFragment() }
    }

    /**
     * The view model is taken from domikComponent, not from the component argument.
     */
    override fun createViewModel(component: Component): SberbankViewModel {
        return domikComponent.sberbankViewModel
    }

    /**
     * Errors from the base fragment are forwarded to commonViewModel.setCurrentAccount.
     */
    override fun showError(errorCode: EventError) {
        commonViewModel.setCurrentAccount(errorCode)
    }

    /**
     * No error code counts as belonging to this step.
     */
    override fun isCurrentStep(errorCode: String): Boolean = false

    override fun getStep(): DomikReporter.ScreenType = DomikReporter.ScreenType.SBERBANK

    /**
     * The view model sees the result before the base class, and it ignores request codes that are
     * not its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onBrowserResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Kept from onCreate so that onViewCreated can still tell that the fragment was restored.
     */
    private var savedState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.passport_fragment_social, container, false)
        val progressBar: ProgressBar = view.findViewById(R.id.progress)
        ViewUtils2.tintProgressBar(requireContext(), progressBar, R.color.passport_progress_bar)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Observers are attached on every start and removed again in onStop.
        viewModel.startActivityData.observeOnce(this, StartActivityObserver(this))
        viewModel.errorData.observeOnce(this, ErrorObserver(this))
        viewModel.taskIdData.observeOnce(this, TaskIdObserver(this))
    }

    /**
     * Without this, each onStart would add another observer of each kind, and one event could be
     * handled more than once.
     */
    override fun onStop() {
        super.onStop()
        viewModel.startActivityData.removeObservers(this)
        viewModel.errorData.removeObservers(this)
        viewModel.taskIdData.removeObservers(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Start the browser flow only on the first creation, not after a restore
        if (savedInstanceState == null && savedState == null) {
            // The current track's environment selects the auth data that the helper creates.
            viewModel.startBrowserAuth(requireContext(), currentTrack.environment)
        }
    }
}
