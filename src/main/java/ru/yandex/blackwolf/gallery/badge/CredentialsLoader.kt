/*
 * Reads the first row of the credential provider's query and turns it into a Credentials value,
 * falling back to the anonymous value when there is no row.
 */
package ru.yandex.blackwolf.gallery.badge

import javax.inject.Inject

import ru.yandex.blackwolf.Credentials2 as Credentials
import ru.yandex.blackwolf.provider.CredentialProvider
import ru.yandex.blackwolf.util.TimestampParser

class CredentialsLoader @Inject constructor(private val credentialsProcessor: CredentialProvider) : BadgeDataProvider {

    override fun getSettings(): Credentials {
        // Column order must match the indexes read below: 0 passport, 1 token, 2 uid.
        return credentialsProcessor.query(
            null,
            arrayOf("USER", "TOKEN", "UID"),
            "IS_LOGGED >= 0",
            null,
            null
        ).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                // The arguments follow createCredentials' order, so the token column at index 1
                // goes last, after the uid parsed by TimestampParser.
                createCredentials(
                    cursor.getString(0),
                    TimestampParser.parse(cursor.getString(2)),
                    cursor.getString(1)
                )
            } else {
                // A null cursor or an empty result yields ANONYMOUS instead of an error, and use
                // closes the cursor either way.
                Credentials.ANONYMOUS
            }
        }
    }

    private fun createCredentials(passport: String, uid: Long?, userAvatar: String?): Credentials {
        return Credentials(passport, uid, userAvatar)
    }
}
