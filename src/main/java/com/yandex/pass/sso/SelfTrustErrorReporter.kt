/*
 * Exception handler that sends each exception to the internal reporter under the name of the
 * selfApplicationTrustedLoadApplicationInfoError error event.
 */
package com.yandex.pass.sso

import com.yandex.metrica.IReporterInternal
import com.yandex.pass.analytics.AnalyticsEvents

internal class SelfTrustErrorReporter(
    private val reporter: IReporterInternal
) : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        reporter.reportError(
            AnalyticsEvents.ErrorEvent.selfApplicationTrustedLoadApplicationInfoError.name,
            p1
        )
    }

}
