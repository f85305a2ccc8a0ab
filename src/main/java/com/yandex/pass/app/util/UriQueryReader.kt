/*
 * Returns the Uri's query parameter named D, or null when it is absent.
 */
package com.yandex.pass.app.util

import android.net.Uri

object UriQueryReader {
    @JvmStatic
    fun getDParameter(uri: Uri): String? {
        return uri.getQueryParameter("D")
    }
}
