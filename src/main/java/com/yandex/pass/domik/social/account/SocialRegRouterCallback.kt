package com.yandex.pass.domik.social.account

import com.yandex.pass.authflow.AccountListLoader
import com.yandex.pass.ui.domik.fragment.AccountRequest
import com.yandex.pass.a.t.i.smscode.RegistrationViewModel
    /**
     * Passes the loaded account list, carried on the track, back to the registration router.
     */
    class SocialRegRouterCallback internal constructor(private val router: RegistrationViewModel)
        : AccountListLoader.Callback {
        override fun onResult(track: AccountRequest) {
            router.onAccountListLoaded(track)
        }
    }
