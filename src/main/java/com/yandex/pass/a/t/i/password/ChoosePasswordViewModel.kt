/*
 * Holds the loginController that ChoosePasswordFragment drives. Each result it produces goes to
 * DomikResultListener and from there to the injected domikRouter.
 */
package com.yandex.pass.a.t.i.password

import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.authflow.SecondaryViewModel
import com.yandex.pass.auth.domik.DomikRouter
import com.yandex.pass.a.t.i.base.BaseTrackViewModel
import javax.inject.Inject

internal class ChoosePasswordViewModel @Inject constructor(
    loginHelper: AuthClient,
    val domikRouter: DomikRouter
) : BaseTrackViewModel() {

    /**
     * Initializers run in declaration order, so this must stay above loginController, which
     * receives it.
     */
    private val resultListener = DomikResultListener(this)
    val loginController: SecondaryViewModel = registerInteraction(SecondaryViewModel(loginHelper, errorMapper, resultListener))
}
