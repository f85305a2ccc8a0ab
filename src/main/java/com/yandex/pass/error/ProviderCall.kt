/*
 * Abstracts a content provider method call so that callers need not check the platform version.
 * The shared factory returns the client-based implementation on API 17 and later, and one using
 * ContentResolver.call on older versions.
 */
package com.yandex.pass.error

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException

internal interface ProviderCall {
    @Throws(RemoteException::class)
    fun call(method: String, arg: String?, extras: Bundle?): Bundle?

    object ProviderCallHolder {
        val factory = Factory()

        class Factory {
            // The version check runs on every create call; the factory holds no cached instance.
            fun create(resolver: ContentResolver, authority: Uri) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ClientProviderCall(resolver, authority)
            } else {
                ResolverProviderCall(resolver, authority)
            }
        }
    }
}
