/*
 * Singleton callback that passes each avatar-load failure, with a fixed message, to the error log.
 */
package com.yandex.pass.auth.common

import com.yandex.pass.account.Logger2
import com.yandex.pass.task.ResultCallback

object AvatarLoadErrorHandler : ResultCallback<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.logError("Error loading avatar", t)
    }
}
