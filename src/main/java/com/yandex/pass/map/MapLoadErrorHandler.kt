/*
 * Error callback for the map image load; it only logs the failure.
 */
package com.yandex.pass.map

import com.yandex.pass.account.Logger2
import com.yandex.pass.task.ResultCallback

internal object MapLoadErrorHandler : ResultCallback<Throwable> {
    override fun accept(th: Throwable) {
        Logger2.error("Error loading map", th)
    }
}
