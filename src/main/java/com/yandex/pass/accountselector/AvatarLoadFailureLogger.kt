/*
 * Logs a failed avatar load with its throwable; the adapter passes it as the error callback of
 * each download.
 */
package com.yandex.pass.accountselector

import com.yandex.pass.account.Logger2
import com.yandex.pass.task.ResultCallback

object AvatarLoadFailureLogger: ResultCallback<Throwable> {
    override fun accept(result: Throwable) {
        Logger2.error("Load avatar failed", result)
    }

}
