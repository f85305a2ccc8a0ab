/*
 * Adapts SocialCompleteViewModel.Listener for the login screen. A successful result goes with its
 * track to DomikRouter.onLoginTrackResult. An error is turned into an error code by the view
 * model's error mapper and posted on its resultEvent.
 */
package com.yandex.pass.domik.social.login

import com.yandex.pass.authflow.SocialCompleteViewModel
import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.ui.domik.fragment.AccountRequest

    class LoginResultListener internal constructor(
        private val mViewModel: LoginViewModel,
        private val mRouter: DomikRouter
    ) : SocialCompleteViewModel.Listener {

        override fun onResult(regTrack: AccountRequest, domikResult: DomikResult) {
            mRouter.onLoginTrackResult(regTrack, domikResult)
        }

        override fun onError(e: Exception) {
            // The exception itself is not passed on; only the mapped error code reaches whoever
            // observes resultEvent.
            mViewModel.resultEvent.postValue(
                LoginViewModel.errorMapperOf(mViewModel).exceptionToErrorCode(
                    e
                )
            )
        }

    }
