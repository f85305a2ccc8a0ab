/*
 * Exception handler that reports each exception to the internal reporter under the
 * selfApplicationTrustedLoadApplicationInfoError event name, the same name SelfTrustErrorReporter
 * uses.
 */
package com.yandex.pass.sso

import com.yandex.metrica.IReporterInternal
import com.yandex.pass.analytics.AnalyticsEvents

class TrustedAppErrorReporter(
    private val reporter: IReporterInternal
) : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        reporter.reportError(
            AnalyticsEvents.ErrorEvent.selfApplicationTrustedLoadApplicationInfoError.name,
            p1
        )
    }

}
