/*
 * Treats every error code as retryable and supplies no error message.
 */
package com.yandex.pass.auth.domik

import android.content.Context

class DefaultErrorHandler : AuthErrors() {
    override fun isRetryable(errorCode: String): Boolean {
        return true
    }

    override fun getErrorMessage(context: Context): String? {
        return null
    }
}
