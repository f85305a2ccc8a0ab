/*
 * Relays each account-list result from AccountListLoader straight to
 * SocialRegRouter.onAccountListLoaded, adding no logic of its own and keeping only the router it
 * was given.
 */
package com.yandex.pass.domik.social.account

import com.yandex.pass.authflow.AccountListLoader
import com.yandex.pass.ui.domik.fragment.AccountRequest
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter
    class SocialRegRouterCallback internal constructor(private val router: SocialRegRouter)
        : AccountListLoader.Callback {
        override fun onResult(track: AccountRequest) {
            router.onAccountListLoaded(track)
        }
    }
