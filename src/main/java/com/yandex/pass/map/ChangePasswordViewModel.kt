/*
 * Backs the change-password screen opened from a push: on creation it starts loading the map image
 * if the payload carries a map URL, and looks the account up by the payload uid. Later calls
 * either sign in with a session cookie through the registered cookie interaction or run
 * ChangePasswordTask to build the page URL. Each background job is handed to addCanceller or
 * registerInteraction. Results reach the UI through single-event live data, with errors on
 * resultEvent and progress on loadingState.
 */
package com.yandex.pass.map

import android.app.Application
import android.graphics.Bitmap
import android.text.TextUtils
import com.yandex.pass.account.SessionCookie
import com.yandex.pass.account.Environment
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.update.AccountsRetriever
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.factories.AuthClient
import com.yandex.pass.authflow.CookieAuthViewModel
import com.yandex.pass.error.PassportAccountFacade
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.internal.network.image.ImageLoadingClient
import com.yandex.pass.account.push.PushPayload
import com.yandex.pass.task.Task
import com.yandex.pass.auth.common.ErrorMapper
import com.yandex.pass.auth.common.EventError
import com.yandex.pass.auth.ui.BaseTrackViewModel
import com.yandex.pass.ui.common.SingleEventLiveData
import com.yandex.pass.ui.common.SingleEventLiveData2

class ChangePasswordViewModel(
    internal val context: Application,
    private val imageLoadingClient: ImageLoadingClient,
    val accountsRetriever: AccountsRetriever,
    internal val internalProviderHelper: PassportAccountFacade,
    internal val clientChooser: EnvironmentClients,
    val pushPayload: PushPayload,
    loginHelper: AuthClient,
    internal val eventReporter: EventReporter
) : BaseTrackViewModel() {
    @JvmField val bitmapDeferred: SingleEventLiveData<Bitmap> = SingleEventLiveData.create()
    @JvmField val masterAccountDeferred: SingleEventLiveData<MasterAccount> = SingleEventLiveData.create()
    @JvmField val changePasswordData = SingleEventLiveData2<ChangePasswordData>()
    internal val eventDispatcher = ErrorMapper()
    private val masterAccountLiveData = SingleEventLiveData2<MasterAccount>()
    val masterAccount: SingleEventLiveData2<MasterAccount> get() = masterAccountLiveData
    /**
     * errorEvent exposes the same resultEvent that the task and the cookie interaction post their
     * failures to.
     */
    val errorEvent: SingleEventLiveData2<EventError?> get() = resultEvent
    /**
     * Registered so its work is tracked with the model's other interactions; on success the
     * account is posted to masterAccount, on failure the error goes to resultEvent and is reported.
     */
    private val accountLoader: CookieAuthViewModel<Any?> = registerInteraction(
        CookieAuthViewModel(
            loginHelper = loginHelper,
            errors = eventDispatcher,
            onSuccess = { _, masterAccount ->
                loadingState.postValue(true)
                this.masterAccount.postValue(masterAccount)
            },
            onFailure = { eventError: EventError ->
                resultEvent.postValue(eventError)
                eventReporter.reportEmptyError(eventError)
            }
        )
    )

    /**
     * Sets loading before the cookie login starts; the account then arrives on masterAccount
     * through the onSuccess callback.
     */
    fun loginWithCookie(cookie: SessionCookie) {
        loadingState.postValue(true)
        accountLoader.loginWithCookie(null, cookie)
    }

    fun refreshMasterAccount() {
        loadingState.postValue(true)
        // The task returns nothing; its outcome arrives on changePasswordData or on resultEvent.
        addCanceller(Task.runSync(ChangePasswordTask(this)))
    }

    init {
        // isEmpty is true for both null and empty strings, so the non-null assertion below cannot
        // fail.
        if (!TextUtils.isEmpty(pushPayload.mapUrl)) {
            loadMap(pushPayload.mapUrl!!)
        }
        loadMasterAccount(pushPayload.uid)
    }

    private fun loadMasterAccount(uid: Long) {
        addCanceller(Task.runSync(AccountLookupTask(this, uid)))
    }

    private fun loadMap(url: String) {
        addCanceller(
            imageLoadingClient
                .load(url)
                .toTask()
                .subscribe(MapImageCallback(this), MapLoadErrorHandler)
        )
    }

    /**
     * Posted by ChangePasswordTask: url is the authorized password-page URL and returnUrl is the
     * frontend's close-webview URL for the same locale.
     */
    data class ChangePasswordData(
        val url: String,
        val returnUrl: String,
        val environment: Environment
    )
}
