/*
 * Calls the provider directly through ContentResolver.call on the authority URI, with no client to
 * acquire or release.
 */
package com.yandex.pass.error

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle

internal class ResolverProviderCall(
    val resolver: ContentResolver,
    val authority: Uri
) : ProviderCall {

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        return resolver.call(authority, method, arg, extras)
    }
}
