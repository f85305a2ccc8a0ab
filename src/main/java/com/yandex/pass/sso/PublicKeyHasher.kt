/*
 * Acts as a function from a certificate to the digest of its encoded public key, computed with the
 * supplied MessageDigest.
 */
package com.yandex.pass.sso

import java.security.MessageDigest
import java.security.cert.X509Certificate

internal class PublicKeyHasher(private val digest: MessageDigest) : (X509Certificate) -> ByteArray {
    private fun hashPublicKey(certificate: X509Certificate): ByteArray {
        // digest() resets the MessageDigest after each call, so each certificate is hashed from a
        // clean state.
        return digest.digest(certificate.publicKey.encoded)
    }

    override fun invoke(certificate: X509Certificate): ByteArray {
        return hashPublicKey(certificate)
    }
}
