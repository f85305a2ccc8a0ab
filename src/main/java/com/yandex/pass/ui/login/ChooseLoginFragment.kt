/*
 * Registration step where the user picks a login. It plugs ChooseLoginViewModel into the shared
 * login screen, and once a login is accepted it copies that login into the RegTrack and moves on
 * to choosing a password.
 */
package com.yandex.pass.ui.login

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.di.component.Component

class ChooseLoginFragment : BaseLoginFragment<ChooseLoginViewModel, RegTrack>() {
    companion object {
        val TAG: String = ChooseLoginFragment::class.java.canonicalName!!

        /**
         * Builds the fragment through the base factory with the track as its argument; the cast
         * holds because the lambda creates a ChooseLoginFragment.
         */
        fun create(regTrack: RegTrack): ChooseLoginFragment =
                BaseTrackFragment.newInstance(regTrack) { ChooseLoginFragment() } as ChooseLoginFragment
    }

    override fun createViewModel(component: Component): ChooseLoginViewModel =
            getDomikComponent().getChooseLoginViewModel()

    override fun getStep(): DomikReporter.ScreenType = DomikReporter.ScreenType.CHOOSE_LOGIN

    override fun sendLogin(loginValue: String) = viewModel.routeTo(currentTrack.withLogin(loginValue))

    /**
     * Only delegates, so the base class still removes the state observer.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
