package com.yandex.pass.sso

/**
 * Use when error appears in some concrete package
 */
internal class PackageErrorHandler(
    private val resolver: SsoPackageVerifier,
    private val packageName: String
) : (Exception) -> Unit {

    override fun invoke(p1: Exception) {
        // Attributes every error to the package fixed at construction.
        resolver.reportError(p1, packageName)
    }
}
