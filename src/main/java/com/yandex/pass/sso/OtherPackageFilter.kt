/*
 * Predicate that keeps a resolved activity only when its package differs from the verifier
 * context's own package.
 */
package com.yandex.pass.sso

import android.content.pm.ResolveInfo

class OtherPackageFilter(private val resolver: SsoPackageVerifier) : (ResolveInfo) -> Boolean {

    override fun invoke(p1: ResolveInfo): Boolean {
        return p1.activityInfo.packageName != resolver.context.packageName
    }

}
