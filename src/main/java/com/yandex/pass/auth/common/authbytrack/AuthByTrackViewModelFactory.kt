/*
 * Builds the track-authorization view model from the global component's auth client. Each call()
 * creates a new instance.
 */
package com.yandex.pass.auth.common.authbytrack

import com.yandex.pass.core.di.ComponentHolder
import java.util.concurrent.Callable

object AuthByTrackViewModelFactory : Callable<AuthByTrackViewModel> {
    override fun call(): AuthByTrackViewModel {
        val globalComponent = ComponentHolder.get()
        return AuthByTrackViewModel(
            globalComponent.authClient
        )
    }
}
