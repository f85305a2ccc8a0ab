package com.yandex.pass.api

import com.yandex.pass.account.Environment
import com.yandex.pass.account.Uid

/**
 * An account id as the public API sees it: its environment and its numeric value.
 */
interface PassportUid {
    val environment: PassportEnvironment
    val value: Long

    object Factory {
        @JvmStatic
        fun from(environment: PassportEnvironment, value: Long): PassportUid {
            return Uid.create(Environment.from(environment), value)
        }
    }
}
