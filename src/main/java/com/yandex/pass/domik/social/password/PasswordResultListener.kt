/*
 * Listener for the social registration password step. On success, the track and result go to
 * SocialRegRouter.onRegistrationResult. On failure, the exception becomes an error code that is
 * posted on the SocialViewModel's resultEvent.
 */
package com.yandex.pass.domik.social.password

import com.yandex.pass.auth.domik.DomikResult
import com.yandex.pass.authflow.SocialCompleteViewModel
import com.yandex.pass.ui.domik.fragment.AccountRequest
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter
    class PasswordResultListener internal constructor(
        private val mViewModel: SocialViewModel,
        private val mRouter: SocialRegRouter
    ) : SocialCompleteViewModel.Listener {

        override fun onResult(regTrack: AccountRequest, domikResult: DomikResult) {
            mRouter.onRegistrationResult(regTrack, domikResult)
        }

        override fun onError(e: Exception) {
            // Errors stay on this screen: they are reported through the view model's event rather
            // than the router.
            mViewModel.resultEvent.postValue(
                SocialViewModel.errorMapperOf(mViewModel)
                    .exceptionToErrorCode(e)
            )
        }

    }
