/*
 * Maps a resolved activity to the SsoApplication the verifier finds by its package name, or null
 * when findPackageSignature returns null.
 */
package com.yandex.pass.sso

import android.content.pm.ResolveInfo

class ResolveInfoMapper(private val resolver: SsoPackageVerifier) : (ResolveInfo) -> SsoApplication? {

    override fun invoke(p1: ResolveInfo): SsoApplication? {
        val packageName = p1.activityInfo.packageName
        return resolver.findPackageSignature(packageName)
    }

}
