package com.yandex.pass.api

/**
 * An account id as the public API sees it: its environment and its numeric value.
 */
interface PassportUid {
    val environment: PassportEnvironment
    val value: Long
}
