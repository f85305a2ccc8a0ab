/*
 * Password-choice screen of social registration, built on AbstractPasswordFragment with a
 * SocialViewModel from the domik component. When a password is saved, registration completes
 * through the view model's socialRouter, using the login already on the track.
 */
package com.yandex.pass.domik.social.password

import com.yandex.pass.a.t.i.base.BaseTrackFragment
import com.yandex.pass.a.t.i.password.AbstractPasswordFragment
import com.yandex.pass.analytics.DomikReporter
import com.yandex.pass.di.component.Component
import com.yandex.pass.ui.domik.fragment.AccountRequest
import java.util.concurrent.Callable

    internal class SocialRegChoosePasswordFragment : AbstractPasswordFragment<SocialViewModel, AccountRequest>() {

        override fun createViewModel(component: Component): SocialViewModel {
            return getDomikComponent().getSocialRegPasswordViewModel()
        }

        public override fun savePassword(password: String) {
            // requireLogin expects an earlier step to have set the login on the track; the track
            // is passed unchanged and the password goes separately.
            viewModel.socialRouter.complete(
                currentTrack,
                currentTrack.requireLogin(),
                password
            )
        }

        public override fun getStep(): DomikReporter.ScreenType = DomikReporter.ScreenType.SOCIAL_REG_CHOOSE_PASSWORD

        companion object {

            val TAG: String = SocialRegChoosePasswordFragment::class.java.canonicalName!!

            fun newInstance(regTrack: AccountRequest): SocialRegChoosePasswordFragment {
                // The factory lambda builds this class, so the cast holds.
                return BaseTrackFragment.newInstance(
                    regTrack,
                    Callable { SocialRegChoosePasswordFragment() }
                ) as SocialRegChoosePasswordFragment
            }
        }
    }
