/*
 * Runs a named content provider call through an unstable provider client. A fresh client is
 * acquired for each call and released in finally, so it is freed even when the call throws.
 */
package com.yandex.pass.error

import android.annotation.TargetApi
import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
internal open class ClientProviderCall(
    val resolver: ContentResolver,
    val authority: Uri
) : ProviderCall {

    @Throws(RemoteException::class)
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // When no provider matches the authority the client is null, and the call then returns
        // null without throwing.
        val client = resolver.acquireUnstableContentProviderClient(authority)
        return try {
            client?.call(method, arg, extras)
        } finally {
            client?.release()
        }
    }
}
