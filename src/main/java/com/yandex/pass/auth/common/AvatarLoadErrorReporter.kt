/*
 * Singleton callback that hands each avatar-load failure to the error log under a fixed message,
 * returning whatever logError returns.
 */
package com.yandex.pass.auth.common

import com.yandex.pass.account.Logger2
import com.yandex.pass.task.ResultCallback

object AvatarLoadErrorReporter : ResultCallback<Throwable> {
    override fun accept(error: Throwable) =
        Logger2.logError("Error loading avatar", error)
}
