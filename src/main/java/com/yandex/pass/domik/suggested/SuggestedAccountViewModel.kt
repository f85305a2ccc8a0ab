/*
 * Turns a chosen suggested account into a sign-in. A new AuthTrack is built from the registration
 * track's properties and given the suggested account's login, then handed to
 * DomikRouter.showAuthStep; nothing else from the registration track is carried over.
 */
package com.yandex.pass.domik.suggested

import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.auth.domik.AuthTrack
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.auth.domik.RegTrack
import com.yandex.pass.auth.model.SuggestedAccount
import javax.inject.Inject

    class SuggestedAccountViewModel @Inject internal constructor(private val domikRouter: DomikRouter) :
        BaseTrackViewModel() {

        fun onAccountSelected(regTrack: RegTrack, selectedSuggestedAccount: SuggestedAccount) {
            val authTrack = AuthTrack
                .create(regTrack.properties)
                .withLogin(selectedSuggestedAccount.getLogin())
            domikRouter.showAuthStep(authTrack)
        }
    }
