package ru.yandex.blackwolf.api

import android.content.Context
import ru.yandex.blackwolf.CredentialsManager

/**
 * The non-null assertion throws when no credentials are stored.
 */
class CredentialsTokenProvider(private val context: Context) : AuthToken {
    override val value: String
        get() = CredentialsManager.from(context).credentials!!.token
}
