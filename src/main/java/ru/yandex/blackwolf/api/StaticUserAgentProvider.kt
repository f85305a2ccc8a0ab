/*
 * Returns the same user agent string on every call.
 */
package ru.yandex.blackwolf.api

class StaticUserAgentProvider(private val userAgent: String) : DeviceToken {
    override fun getValue(): String = userAgent
}
