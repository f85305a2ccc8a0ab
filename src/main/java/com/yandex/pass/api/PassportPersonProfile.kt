package com.yandex.pass.api

/**
 * A person's profile as the public API describes it; only its gender values are named here.
 */
interface PassportPersonProfile {

    /**
     * The genders the backend sends, by their one-letter codes.
     */
    enum class PassportGender(val code: String) {
        MALE("m"),
        FEMALE("f");

        companion object {
            /**
             * Null for a code the backend does not define.
             */
            fun from(code: String): PassportGender? = values().firstOrNull { it.code == code }
        }
    }
}
