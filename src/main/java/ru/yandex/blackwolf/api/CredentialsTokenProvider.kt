package ru.yandex.blackwolf.api

import android.content.Context
import ru.yandex.blackwolf.CredentialsManager

/**
 * The non-null assertion throws when no credentials are stored. Credentials2 keeps the token
 * under displayName.
 */
class CredentialsTokenProvider(private val context: Context) : AuthToken {
    override fun getValue(): String =
        CredentialsManager.getInstance(context).activeCredentials!!.displayName
}
