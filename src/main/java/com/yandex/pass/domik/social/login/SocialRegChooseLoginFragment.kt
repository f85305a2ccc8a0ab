package com.yandex.pass.domik.social.login

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.di.component.Component
import com.yandex.pass.ui.login.BaseLoginFragment
import com.yandex.pass.ui.domik.fragment.AccountRequest
import java.util.concurrent.Callable

    /**
     * Login step of social registration; the track it receives may already carry a password, which
     * decides whether a password screen follows.
     */
    class SocialRegChooseLoginFragment : BaseLoginFragment<LoginViewModel, AccountRequest>() {

        override fun createViewModel(component: Component): LoginViewModel {
            return getDomikComponent().getSocialRegLoginViewModel()
        }

        override fun sendLogin(login: String) {
            // With a password already on the track, registration completes here and the password
            // screen is skipped; otherwise the chosen login is carried forward to that screen.
            if (currentTrack.password != null) {
                viewModel.loginRouter.complete(
                    currentTrack.withLogin(login),
                    login,
                    currentTrack.requirePassword()
                )
            } else {
                getDomikComponent().getSocialRegRouter().showChoosePassword(currentTrack.withLogin(login))
            }
        }

        public override fun getStep(): DomikReporter.ScreenType = DomikReporter.ScreenType.SOCIAL_REG_CHOOSE_LOGIN

        companion object {

            val TAG: String = SocialRegChooseLoginFragment::class.java.canonicalName!!

            /**
             * The track passes through baseNewInstance; the cast holds because the factory always
             * builds this class.
             */
            fun newInstance(regTrack: AccountRequest): SocialRegChooseLoginFragment {
                return BaseTrackFragment.newInstance(
                    regTrack,
                    Callable { SocialRegChooseLoginFragment() }
                ) as SocialRegChooseLoginFragment
            }
        }
    }
