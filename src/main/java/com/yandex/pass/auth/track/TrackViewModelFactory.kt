/*
 * Builds a new SendAuthViewModel on each call, using the account operations and accounts retriever
 * taken from the ComponentHolder component. instance is a shared factory object.
 */
package com.yandex.pass.auth.track

import com.yandex.pass.core.di.ComponentHolder
import java.util.concurrent.Callable

internal class TrackViewModelFactory : Callable<SendAuthViewModel?> {
    override fun call() = ComponentHolder.get().run {
        SendAuthViewModel(
            getAccountOperations(),
            getAccountsRetriever()
        )
    }

    companion object {
        val instance = TrackViewModelFactory()
    }
}
