/*
 * Authentication methods matched by a private string value; fromValue returns null for null or
 * unknown strings.
 */
package com.yandex.pass.auth.model

enum class AuthMethod(private val value: String) {
    PASSWORD("password"),
    MAGIC_LINK("magic_link"),
    OTP("otp");
    companion object {
        @JvmStatic
        fun fromValue(value: String?): AuthMethod? {
            return values().firstOrNull { it.value == value }
        }
    }
}
