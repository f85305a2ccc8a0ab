package com.yandex.pass.identifier.ui

import android.os.Bundle

/**
 * What Smart Lock gave back for the identifier step: the saved login and password, and whether
 * the flow may go on at once with them. A state with no login means nothing was restored.
 */
data class RestoreState(
    val login: String?,
    val password: String?,
    val isAutoLogin: Boolean
) {
    fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_LOGIN, login)
        putString(KEY_PASSWORD, password)
        putBoolean(KEY_AUTO_LOGIN, isAutoLogin)
    }

    companion object {
        private const val KEY_LOGIN = "smartlock-login"
        private const val KEY_PASSWORD = "smartlock-password"
        private const val KEY_AUTO_LOGIN = "smartlock-auto-login"

        fun notRestored() = RestoreState(null, null, false)

        /**
         * The state kept in the arguments, or null when none was kept.
         */
        fun from(bundle: Bundle): RestoreState? {
            val login = bundle.getString(KEY_LOGIN) ?: return null
            return RestoreState(login, bundle.getString(KEY_PASSWORD), bundle.getBoolean(KEY_AUTO_LOGIN))
        }
    }
}
