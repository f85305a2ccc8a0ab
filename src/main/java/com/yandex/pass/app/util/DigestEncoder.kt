/*
 * Hashes a string's bytes, encoded with a configurable charset, using a configurable digest
 * algorithm (SHA-256 by default), and returns the digest as URL-safe, unpadded Base64.
 */
package com.yandex.pass.app.util

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object DigestEncoder {
    /**
     * These are public and mutable, so changing them affects every later sha256Base64 call,
     * despite its name.
     */
    @JvmField
    var digestAlgorithm: String = "SHA-256"
    @JvmField
    var charsetName: String = "utf8"

    @JvmStatic
    fun sha256Base64(source: String): String {
        // An unknown algorithm name reaches the caller as an unchecked RuntimeException.
        return try {
            val messageDigest = MessageDigest.getInstance(digestAlgorithm)
            val charset = Charset.forName(charsetName)
            val bytes = source.toByteArray(charset)
            val digest = messageDigest.digest(bytes)
            encodeBase64(digest)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }

    }

    /**
     * A 32-byte SHA-256 digest encodes to 43 characters, because padding would have added one '='.
     */
    fun encodeBase64(byteArray: ByteArray): String {
        // URL-safe alphabet, single line, no trailing '=' padding
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        return Base64.encodeToString(byteArray, flags)
    }
}
