/*
 * Holds the common state of a login screen model: its login properties, social configuration,
 * event reporter and keep-alive flag, plus one-shot live data streams for the resulting account,
 * progress, an activity to open and finishing. Subclasses override init, onActivityResult and the
 * posting helpers. The constructor calls init only when no saved state is passed.
 */
package com.yandex.pass.account.login

import android.content.Intent
import android.os.Bundle
import com.yandex.pass.account.LoginProperties
import com.yandex.pass.account.MasterAccount
import com.yandex.pass.account.SocialConfiguration
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.common.ErrorMapper
import com.yandex.pass.auth.ui.BaseTrackViewModel
import com.yandex.pass.auth.ui.IntentProvider
import com.yandex.pass.ui.common.SingleEventLiveData2
import com.yandex.pass.ui.common.SingleEventLiveData

abstract class BaseLoginViewModel(
    loginProperties: LoginProperties,
    configuration: SocialConfiguration,
    eventReporter: EventReporter,
    savedInstanceState: Bundle?,
    keepAlive: Boolean
) : BaseTrackViewModel() {
    @JvmField
    val loginProperties: LoginProperties

    @JvmField
    val configuration: SocialConfiguration

    @JvmField
    val eventReporter: EventReporter

    @JvmField
    val keepAlive: Boolean
    /**
     * result and progress are SingleEventLiveData, while showActivityInfo and finish use
     * SingleEventLiveData2; each getter hands out the same instance for observers.
     */
    private val result = SingleEventLiveData.create<MasterAccount>()
    private val progress = SingleEventLiveData.create<Boolean>()
    private val errorMapper = ErrorMapper()
    private val showActivityInfo = SingleEventLiveData2<IntentProvider>()
    private val finish = SingleEventLiveData2<Boolean>()
    fun getResult(): SingleEventLiveData<MasterAccount> {
        return result
    }

    fun getProgress(): SingleEventLiveData<Boolean> {
        return progress
    }

    fun getShowActivityInfo(): SingleEventLiveData2<IntentProvider> {
        return showActivityInfo
    }

    fun getFinish(): SingleEventLiveData2<Boolean> {
        return finish
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Posts the IntentProvider so an observer can build the intent and launch it; postValue lets
     * this be called from a background thread.
     */
    open fun showActivity(showActivityInfo: IntentProvider) {
        this.showActivityInfo.postValue(showActivityInfo)
    }

    /**
     * The throwable is turned by errorMapper into the value posted on resultEvent, so every
     * failure reaches the screen through one stream.
     */
    open fun handleError(throwable: Throwable) {
        resultEvent.postValue(errorMapper.handleThrowable(throwable))
    }

    open fun showProgress() {
        progress.postValue(true)
    }

    /**
     * Empty hook; subclasses put their first-start work here.
     */
    open fun init() {}

    companion object {}

    init {
        // The fields are assigned before init() runs, so an overriding init can already read
        // loginProperties, configuration and eventReporter.
        this.loginProperties = loginProperties
        this.configuration = configuration
        this.eventReporter = eventReporter
        this.keepAlive = keepAlive
        // Only a fresh start triggers the initial flow; restored instances keep their state
        if (savedInstanceState == null) {
            init()
        }
    }
}
