/*
 * Posts an error from CookieAuthViewModel to the view model's result event, then reports it
 * through the EventReporter.
 */
package com.yandex.pass.ui.password

import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.auth.common.EventError

internal class PostErrorLambda(private val viewModel: PasswordEntryViewModel, private val eventReporter: EventReporter) : ((EventError) -> Unit) {
    override fun invoke(eventError: EventError) {
        postError(eventError)
    }

    private fun postError(eventError: EventError) {
        viewModel.resultEvent.postValue(eventError)
        eventReporter.reportEmptyError(eventError)
    }
}
