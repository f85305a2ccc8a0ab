/*
 * Account types keyed by a string value and a numeric code; each lookup returns null when nothing
 * matches.
 */
package com.yandex.pass.auth.model

enum class AccountType(val value: String, val code: Int) {
    PORTAL("portal", 1),
    LITE("lite", 5);
    companion object {
        @JvmStatic
        fun fromCode(code: Int?): AccountType? {
            return values().firstOrNull {
                // A null code matches no entry, so fromCode(null) yields null.
                code != null && it.code == code
            }
        }

        @JvmStatic
        fun fromValue(value: String?): AccountType? {
            return values().firstOrNull {
                it.value == value
            }
        }
    }
}
