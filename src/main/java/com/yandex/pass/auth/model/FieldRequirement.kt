/*
 * States whether a field is unused, optional or required.
 */
package com.yandex.pass.auth.model

enum class FieldRequirement(private val value: String) {
    NOT_USED("not_used"),
    OPTIONAL("optional"),
    REQUIRED("required");
    companion object {
        @JvmStatic
        fun fromValue(value: String?): FieldRequirement {
            return values().firstOrNull { it.value == value }
                ?: NOT_USED
        }
    }
}
