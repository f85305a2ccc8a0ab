/*
 * Logs in with a session cookie: loginWithCookie shows loading, runs
 * loginHelper.loginWithAuthResult in a Task and passes the resulting account, with the caller's
 * args, to onSuccess. An error goes through ErrorMapper to onFailure.
 */
package com.yandex.pass.authflow

import com.yandex.pass.account.SessionCookie
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.analytics.AuthMappers
import com.yandex.pass.auth.common.ErrorMapper
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.task.Task

class CookieAuthViewModel<T>(
    val loginHelper: AuthClient,
    private val errors: ErrorMapper,
    val onSuccess: (T, MasterAccount) -> Unit,
    private val onFailure: (EventError) -> Unit,
    val analyticsFromValue: AuthMappers = AuthMappers.DEFAULT
) : BaseViewModel() {
    /**
     * args plays no part in the login itself; it is only handed back to onSuccess with the
     * account.
     */
    fun loginWithCookie(args: T, cookie: SessionCookie) {
        loadingLiveData.postValue(true)
        track(
            Task.of { loginHelper.loginWithAuthResult(cookie, analyticsFromValue) }
                .execute()
                .subscribe(
                    { account -> onSuccess(args, account) },
                    { e -> handleError(e) }
                )
        )
    }
    /**
     * Loading is cleared before the exception is mapped and reported; the success path here never
     * posts false.
     */
    internal fun handleError(e: Throwable) {
        loadingLiveData.postValue(false)
        val error = errors.exceptionToErrorCode(e)
        onFailure(error)
    }
}
