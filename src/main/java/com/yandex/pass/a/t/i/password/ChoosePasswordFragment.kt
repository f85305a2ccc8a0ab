/*
 * Handles the registration step where the user chooses a password for a RegTrack. Its view model
 * comes from domikComponent. savePassword copies the current track with the password added and
 * passes it to the view model's loginController to load. getStep reports the CHOOSE_PASSWORD
 * screen.
 */
package com.yandex.pass.a.t.i.password

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.di.component.Component
import com.yandex.pass.auth.domik.RegTrack
import java.util.concurrent.Callable

internal class ChoosePasswordFragment : AbstractPasswordFragment<ChoosePasswordViewModel, RegTrack>() {

    override fun createViewModel(component: Component): ChoosePasswordViewModel {
        return domikComponent.choosePasswordViewModel
    }

    override fun savePassword(password: String) {
        viewModel.loginController.load(currentTrack.withPassword(password))
    }

    override fun getStep(): DomikReporter.ScreenType {
        return DomikReporter.ScreenType.CHOOSE_PASSWORD
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val TAG: String = ChoosePasswordFragment::class.java.canonicalName!!

        @JvmStatic
        fun newInstance(regTrack: RegTrack): ChoosePasswordFragment {
            // Builds the fragment through the shared factory with the track as its argument, then
            // casts the result back.
            return BaseTrackFragment.newInstance(regTrack, Callable { ChoosePasswordFragment() }) as ChoosePasswordFragment
        }
    }
}
