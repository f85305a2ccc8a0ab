package com.yandex.pass.auth.verification

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Base64
import com.yandex.pass.sso.PublicKeyHasher
import com.yandex.pass.sso.SsoPackageVerifier
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Who an installed app is: its package and the SHA-256 digest of the public key it is signed with.
 */
class SsoAppIdentity(val packageName: String, val publicKeyHash: ByteArray) {

    /** The maker's production and development keys' hashes are not in the source; no build of it is signed with them. */
    fun isProduction(): Boolean = false

    fun isDevelopment(): Boolean = false

    /** [hash] is the Base64 of a public key's SHA-256, the form the release check pins. */
    fun matchesSignature(hash: String): Boolean = Base64.encodeToString(publicKeyHash, Base64.NO_WRAP) == hash

    companion object FACTORY {
        /** Stands for an app whose signature could not be read. */
        @JvmField
        val UNKNOWN = SsoAppIdentity("", ByteArray(0))

        /** Reads the first signing certificate of [packageInfo]; the caller makes sure it has one. */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun fromPackageInfo(packageInfo: PackageInfo): SsoAppIdentity {
            val certificate = SsoPackageVerifier.parseCertificate(packageInfo.signatures[0].toByteArray())
            val hash = PublicKeyHasher(MessageDigest.getInstance("SHA-256")).invoke(certificate)
            return SsoAppIdentity(packageInfo.packageName, hash)
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
        fun fromPackage(packageManager: PackageManager, packageName: String): SsoAppIdentity {
            return fromPackageInfo(packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES))
        }
    }
}
