/*
 * Holds HTTP header name/value pairs, and putting an existing name replaces its value.
 */
package ru.yandex.blackwolf.util

class Headers()  {

    val headers = mutableMapOf<String, String>()

    fun setAuthToken(token: String) {
        put("Authorization", "OAuth $token")
    }

    fun put(name: String, value: String) {
        headers[name] = value
    }

}
