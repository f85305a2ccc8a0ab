/*
 * Carries out backend actions for one account uid: building a session URI for a return URL,
 * reading and updating the person profile, uploading an avatar, and running a rate-limited account
 * sync. Most public methods first look up the uid in the list from accountsRetriever and throw
 * PassportAccountNotFoundException when it is absent. They then choose the API or frontend client
 * for the uid's environment. Profile and avatar updates, and a permitted limited sync, end with
 * synchronizeAccount on the local account.
 */
package com.yandex.pass.auth.factories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.yandex.pass.R
import com.yandex.pass.api.exception.PassportAccountNotFoundException
import com.yandex.pass.api.exception.PassportSyncLimitExceededException
import com.yandex.pass.account.Clock
import com.yandex.pass.account.ContextUtils
import com.yandex.pass.account.Uid
import com.yandex.pass.account.update.AccountDatabase
import com.yandex.pass.account.update.AccountUseCase
import com.yandex.pass.account.update.AccountsRetriever
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.network.error.RequestException
import com.yandex.pass.network.error.InvalidTokenException
import com.yandex.pass.storage.PreferencesHelper
import com.yandex.pass.auth.verification.PersonProfile
import org.json.JSONException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

internal class AccountSyncController(
    private val context: Context,
    private val accountsRetriever: AccountsRetriever,
    private val clientChooser: EnvironmentClients,
    private val accountSynchronizer: AccountDatabase,
    private val preferencesHelper: PreferencesHelper,
    private val clock: Clock,
    private val contextUtils: ContextUtils,
    private val accountsUpdater: AccountUseCase
) {
    @Throws(
        InvalidTokenException::class,
        IOException::class,
        PassportAccountNotFoundException::class,
        JSONException::class,
        RequestException::class
    )
    /**
     * Resolves the frontend client once, for both the profile URL used as the return URL and the
     * top-level domain for the UI locale. It then delegates with a null kind.
     */
    fun getAccountManagementUri(uid: Uid): Uri {
        val frontendClient = clientChooser.getFrontendClient(uid.environment)
        val tld = frontendClient.topLevelDomain(contextUtils.uiLocale)
        return getExternalAuthUri(uid, frontendClient.profileUrl(), tld, null)
    }

    @Throws(
        InvalidTokenException::class,
        IOException::class,
        PassportAccountNotFoundException::class,
        JSONException::class,
        RequestException::class
    )
    fun getExternalAuthUri(uid: Uid, returnUrl: String, tld: String, kind: String?): Uri {
        val masterAccount = accountsRetriever.retrieve()
            .findAccount(uid) ?: throw PassportAccountNotFoundException(uid)
        val environment = uid.environment
        // The track id is requested with the master token. If that token is rejected,
        // accountsUpdater reports the account as disabled before the same exception is rethrown,
        // so callers still receive InvalidTokenException.
        val trackId = try {
            clientChooser
                .getApiClient(environment)
                .fetchValue(returnUrl, masterAccount.masterToken, kind)
        } catch (e: InvalidTokenException) {
            accountsUpdater.reportDisabledAccount(masterAccount)
            throw e
        }
        return clientChooser.getFrontendClient(environment).sessionUri(trackId, tld)
    }

    @Throws(
        PassportAccountNotFoundException::class,
        InvalidTokenException::class,
        IOException::class,
        JSONException::class,
        RequestException::class
    )
    fun getPersonProfile(
        uid: Uid,
        withPersonalData: Boolean,
        withSocialProfiles: Boolean
    ): PersonProfile {
        val masterAccount = accountsRetriever.retrieve()
            .findAccount(uid) ?: throw PassportAccountNotFoundException(uid)
        return clientChooser.getApiClient(masterAccount.uid.environment).fetchTrack(
            masterAccount.masterToken,
            withPersonalData,
            withSocialProfiles
        )
    }

    @Throws(
        PassportAccountNotFoundException::class,
        InvalidTokenException::class,
        IOException::class,
        JSONException::class,
        RequestException::class
    )
    fun uploadAvatar(uid: Uid, imageUri: Uri) {
        val masterAccount = accountsRetriever.retrieve()
            .findAccount(uid) ?: throw PassportAccountNotFoundException(uid)
        val backend = clientChooser.getApiClient(masterAccount.uid.environment)
        try {
            // A null stream from openInputStream becomes an IOException. A SecurityException from
            // the content uri is wrapped in IOException, so failures stay within the declared
            // types. The whole image is read into memory before it is re-encoded.
            context.contentResolver.openInputStream(imageUri)?.use { inputStream ->
                backend.uploadBytes(masterAccount.masterToken, inputStream.readBytes().compressJpeg())
            } ?: throw IOException("Illegal uri")
        } catch (e: SecurityException) {
            throw IOException(e)
        }
        // Reached only after a successful upload.
        accountSynchronizer.synchronizeAccount(masterAccount.account, true)
    }

    @Throws(
        PassportAccountNotFoundException::class,
        InvalidTokenException::class,
        IOException::class,
        JSONException::class,
        RequestException::class
    )
    fun updatePersonProfile(uid: Uid, personProfile: PersonProfile) {
        val masterAccount = accountsRetriever.retrieve()
            .findAccount(uid) ?: throw PassportAccountNotFoundException(uid)
        val backend = clientChooser.getApiClient(masterAccount.uid.environment)
        // Makes two requests with the same master token: the first fetches the uid value that the
        // upload call needs.
        backend.uploadFile(
            backend.fetchUid(masterAccount.masterToken),
            masterAccount.masterToken,
            personProfile
        )
        accountSynchronizer.synchronizeAccount(masterAccount.account, true)
    }

    @Throws(
        PassportAccountNotFoundException::class,
        InvalidTokenException::class,
        IOException::class,
        JSONException::class,
        RequestException::class,
        PassportSyncLimitExceededException::class
    )
    /**
     * Allows at most passport_sync_limit_count syncs per uid within the configured window of
     * hours. For example, with a count of 3 and a 1-hour window, three syncs in the last 60
     * minutes make the next call throw, while older stamps are dropped.
     */
    fun updateAccountsWithLimit(uid: Uid) {
        val durationMillis = TimeUnit.HOURS.toMillis(
            context.resources.getInteger(R.integer.passport_sync_limit_durations_hours).toLong()
        )
        val syncCount = context.resources.getInteger(R.integer.passport_sync_limit_count)
        val now = clock.now()
        val timestamps = preferencesHelper.getSyncTimestamps(uid)
            .filter { now - it < durationMillis }
            .toList()
        if (timestamps.size >= syncCount) throw PassportSyncLimitExceededException()
        // The pruned list plus now is saved before the account lookup and sync, so an attempt
        // counts toward the limit even if a later step throws.
        preferencesHelper.setSyncTimestamps(uid, timestamps + now)
        val masterAccount = accountsRetriever.retrieve()
            .findAccount(uid) ?: throw PassportAccountNotFoundException(uid)
        accountSynchronizer.synchronizeAccount(masterAccount.account, true)
    }

    companion object {
        /**
         * Scales the image down only when the encoded input is larger than 7 MiB, then re-encodes
         * it as JPEG at quality 85. Bytes that cannot be decoded throw IOException.
         */
        private fun ByteArray.compressJpeg(): ByteArray {
            val maxSizeBytes = 7 * 1_048_576
            val maxDimPixels = 1000
            val original = BitmapFactory.decodeByteArray(this, 0, size)
                ?: throw IOException("Unable to decode image")
            val bitmap = if (size > maxSizeBytes) {
                val width: Int
                val height: Int
                // The longer side becomes 1000 pixels and the other side keeps the aspect ratio. A
                // 4000x3000 input gives height 1000 / 4000 * 3000 = 750 and width 1000. Square
                // images take the else branch.
                if (original.width > original.height) {
                    height = (maxDimPixels / original.width.toFloat() * original.height).toInt()
                    width = maxDimPixels
                } else {
                    width = (maxDimPixels / original.height.toFloat() * original.width).toInt()
                    height = maxDimPixels
                }
                Bitmap.createScaledBitmap(original, width, height, false)
            } else {
                original
            }
            return ByteArrayOutputStream().use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it)
                // Both bitmaps are recycled once the JPEG bytes are in the stream, so neither may
                // be used after this point.
                original.recycle()
                bitmap.recycle()
                it.toByteArray()
            }
        }
    }
}
