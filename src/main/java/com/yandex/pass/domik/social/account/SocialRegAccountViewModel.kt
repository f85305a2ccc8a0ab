package com.yandex.pass.domik.social.account

import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import com.yandex.pass.authflow.AccountListLoader
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.internal.ui.domik.social.SocialRegRouter
import javax.inject.Inject

    class SocialRegAccountViewModel @Inject
    internal constructor(
        clientChooser: EnvironmentClients,
        socialRegRouter: SocialRegRouter
    ) : BaseTrackViewModel() {

        val clientController: AccountListLoader

        init {
            // registerInteraction ties the loader to this view model; errors go through the
            // shared errorMapper and results go to the router through the callback.
            clientController = registerInteraction(AccountListLoader(
                clientChooser,
                errorMapper, SocialRegRouterCallback(socialRegRouter)
            ))
        }
    }
