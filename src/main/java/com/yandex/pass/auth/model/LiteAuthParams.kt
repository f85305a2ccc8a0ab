/*
 * Pairs an enabled flag with lite field requirements.
 */
package com.yandex.pass.auth.model

class LiteAuthParams(val enabled: Boolean, val liteDataNecessity: LiteDataNecessity)
