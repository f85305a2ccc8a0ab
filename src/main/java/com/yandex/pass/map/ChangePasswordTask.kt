/*
 * Runs as a task that turns the push payload's uid into change-password page data: it finds the
 * account, picks the frontend client for that account's environment, builds an authorized URL for
 * the locale's password page and posts it with the close-webview return URL. Each failure posts an
 * error event and sets loadingState to false.
 */
package com.yandex.pass.map

import com.yandex.pass.auth.common.EventError
import com.yandex.pass.app.util.ViewUtils2
import java.util.Locale

/**
 * Builds the change-password page data for the account named in the push payload.
 */
internal class ChangePasswordTask(
    private val viewModel: ChangePasswordViewModel
) : Runnable {

    override fun run() {
        val masterAccount = viewModel.accountsRetriever.retrieve().findAccount(viewModel.pushPayload.uid)

        // A missing account is reported under the account.not_found code and nothing further is
        // built.
        if (masterAccount == null) {
            viewModel.resultEvent
                .postValue(EventError(
                    "account.not_found",
                    Exception("Account with uid ${viewModel.pushPayload.uid} not found")
                ))
            viewModel.loadingState.postValue(false)
            return
        }

        val environment = masterAccount.uid.environment
        val frontendClient = viewModel.clientChooser.getFrontendClient(environment)

        val locale: Locale = ViewUtils2.getLocale(viewModel.context)
        try {
            val url = viewModel.internalProviderHelper.buildAuthUrl(
                masterAccount.uid,
                frontendClient.passwordUrl(locale),
                frontendClient.topLevelDomain(locale),
                null
            )
            viewModel.changePasswordData
                .postValue(
                    ChangePasswordViewModel.ChangePasswordData(
                        url,
                        environment = environment,
                        returnUrl = frontendClient.closeWebviewUrl(locale)
                    )
                )
        } catch (e: Exception) {
            // Exceptions from building the URL or the frontend URLs are turned into an EventError
            // by the model's ErrorMapper before posting.
            viewModel.resultEvent.postValue(viewModel.eventDispatcher.toEventError(e))
            viewModel.loadingState.postValue(false)
        }
    }
}
