package com.yandex.pass.sso

import com.yandex.pass.auth.verification.SsoAppIdentity
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.cert.X509Certificate

/**
 * Another app that offers SSO: its identity, the SSO API version it declares (-1 if none) and the
 * certificate it embeds in its metadata.
 */
class SsoApplication(
    val packageName: String,
    val identity: SsoAppIdentity,
    val ssoApiVersion: Int,
    val embeddedCert: X509Certificate?
) {
    /**
     * Trusted when the embedded certificate is issued by [trustedCertificate] and names the key
     * the app is signed with. Failures go to [onError] and give false.
     */
    fun verify(trustedCertificate: X509Certificate, onError: (Exception) -> Unit): Boolean {
        val cert = embeddedCert ?: return false
        return try {
            cert.verify(trustedCertificate.publicKey)
            PublicKeyHasher(MessageDigest.getInstance("SHA-256")).invoke(cert).contentEquals(identity.publicKeyHash)
        } catch (e: GeneralSecurityException) {
            onError(e)
            false
        }
    }
}
