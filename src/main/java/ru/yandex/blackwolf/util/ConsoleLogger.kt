/*
 * Prints "tag: message" to standard output when the feature flag is enabled; the message provider
 * runs only in that case.
 */
package ru.yandex.blackwolf.util

class ConsoleLogger : ValueListener {
    override fun requestValue(tag: String, messageProvider: () -> String) {
        if (FeatureFlags.INSTANCE.isEnabled) {
            println("$tag: ${messageProvider()}")
        }
    }
}
