/*
 * Wraps an incoming Intent whose data Uri must be present; the MIME type comes from the intent,
 * else from the ContentResolver on first use, else falls back to a generic binary type.
 */
package ru.yandex.blackwolf.viewer.util

import android.content.ContentResolver
import android.content.Intent
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

@AutoFactory(implementing = [IntentRequestFactory::class])
class IntentSource(@Provided contentResolver: ContentResolver, intent: Intent) {

    val uri = intent.data!!
    private val intentType = intent.type
    val type by lazy {
        intentType ?: contentResolver.getType(uri) ?: "application/octet-stream"
    }
}
