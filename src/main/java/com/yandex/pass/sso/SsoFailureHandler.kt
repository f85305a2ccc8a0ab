/*
 * Exception handler that reports each exception to the verifier under the bound application's
 * package name.
 */
package com.yandex.pass.sso

internal class SsoFailureHandler(
    private val application: SsoApplication,
    private val resolver: SsoPackageVerifier
) : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        resolver.reportError(p1, application.packageName)
    }

}
