/*
 * Decides whether other installed apps are trusted SSO partners by checking them against a
 * certificate decoded from a string resource. findPackageSignature turns a package's signatures
 * and metadata into an SsoApplication. findAnnouncements collects apps with receivers for the
 * announcement action and groups them by package, leaving out this app's own package. It then
 * verifies and sorts each group and wraps the non-empty groups in SsoGroup. isTrusted and
 * isTrustedWithReport verify a single package and differ only in where failures are reported.
 */
package com.yandex.pass.sso

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import com.yandex.metrica.IReporterInternal
import com.yandex.pass.R
import com.yandex.pass.analytics.EventReporter
import com.yandex.pass.app.util.StringUtils2
import com.yandex.pass.auth.verification.SsoAppIdentity
import java.io.ByteArrayInputStream
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This component verifies another app.
 */
@Singleton
class SsoPackageVerifier @Inject constructor(
    internal val context: Context,
    private val errorLogger: EventReporter?
) {
    /**
     * Decoded once, at construction, so a malformed resource makes the constructor throw.
     */
    private val trustedCertificate: X509Certificate =
        context.getString(R.string.passport_sso_trusted_certificate)
            .let(CertificateUtils::decodeCertificate)

    /**
     * Reads the signing identity and embedded certificate of app's [packageName].
     * Returns null if the app could not be found or has no signatures; lookup failures
     * are passed to [onError]. The embedded certificate is null if the app declares none.
     */
    internal fun findPackageSignature(packageName: String, onError: (Exception) -> Unit = {}): SsoApplication? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES or PackageManager.GET_META_DATA
            ) ?: return null
            // With no signatures there is nothing to verify, so null is returned without calling
            // onError.
            if (packageInfo.signatures == null) return null
            val identity = SsoAppIdentity.fromPackageInfo(packageInfo)
            // If the metadata or the key is missing, the API version is -1.
            val ssoApiVersion = packageInfo.applicationInfo.metaData?.getInt(
                "com.yandex.auth.INTERNAL_VERSION",
                -1
            ) ?: -1
            // The embedded certificate is decoded only when normalize returns non-null. Bad Base64
            // or certificate bytes end up in the catches below.
            val embeddedCertEncoded = StringUtils2.normalize(
                packageInfo.applicationInfo.metaData?.getString("com.yandex.pass.SSO.CERT", null)
            )
            val embeddedCert =
                embeddedCertEncoded?.let { CertificateUtils.decodeCertificate(it) }
            return SsoApplication(packageName, identity, ssoApiVersion, embeddedCert)
        } catch (e: PackageManager.NameNotFoundException) {
            onError(e)
        } catch (e: NoSuchAlgorithmException) {
            onError(e)
        } catch (e: IllegalArgumentException) {
            onError(e)
        } catch (e: CertificateException) {
            onError(e)
        }
        // Reached only after one of the caught exceptions, once onError has run.
        return null
    }

    /**
     * Forwards a verification failure to the optional error reporter.
     */
    internal fun reportError(e: Exception, message: String) {
        errorLogger?.reportRemoteTrustedError(e, message)
    }

    /**
     * @return other apps announcing SSO, grouped and verified against the trusted certificate.
     */
    internal fun findAnnouncements(): List<SsoGroup> {
        val intent = Intent("com.yandex.pass.ACTION_SSO_ANNOUNCEMENT")

        // GET_DISABLED_COMPONENTS also returns receivers that are currently disabled.
        val receivers = context.packageManager.queryBroadcastReceivers(
            intent,
            PackageManager.GET_DISABLED_COMPONENTS
        )

        // Receivers that the mapper turns into null are dropped.
        val allBroadcasters = receivers
            .asSequence()
            .filter(OtherPackageFilter(this))
            .map(ResolveInfoMapper(this))
            .filterNotNull()
            .toList()

        if (allBroadcasters.isEmpty()) return emptyList()

        // One package may declare several receivers, so the entries are grouped by package name.
        val perPackage = allBroadcasters.groupByTo(mutableMapOf()) { it.identity.packageName }
        val ownIdentity = SsoAppIdentity.fromPackage(
            context.packageManager,
            context.packageName
        )
        // This app's own package is excluded even if it announces.
        val otherBroadcasters = perPackage.filterKeys {
            it != ownIdentity.packageName
        }

        return otherBroadcasters
            .mapTo(mutableListOf()) {
                // Only applications whose verify returns true are kept, and failures go to
                // SsoFailureHandler. Groups left empty are dropped before wrapping.
                it.value.filterTo(mutableListOf()) { application -> application.verify(trustedCertificate, SsoFailureHandler(application, this)) }
                    .sortedWith(AnnouncementComparator())
            }
            .filterNotTo(mutableListOf()) { it.isEmpty() }
            .map(::SsoGroup)
    }

    /**
     * Verifies [packageName] against the trusted certificate.
     */
    fun isTrusted(packageName: String): Boolean {
        val app = findPackageSignature(packageName)
        // A package that cannot be found or has no signatures counts as untrusted.
        return app?.verify(trustedCertificate, PackageErrorHandler(this, packageName)) ?: false
    }

    fun isTrustedWithReport(packageName: String, reporter: IReporterInternal): Boolean {
        // Both lookup failures and verification failures go to the given reporter instead of
        // errorLogger.
        val app = findPackageSignature(packageName, TrustedAppErrorReporter(reporter))
        return app?.verify(trustedCertificate, SelfTrustErrorReporter(reporter)) ?: false
    }

    companion object CertificateUtils {
        fun decodeCertificate(certString: String): X509Certificate {
            val bytes = Base64.decode(certString, Base64.DEFAULT)
            return parseCertificate(bytes)
        }

        fun parseCertificate(certBytes: ByteArray): X509Certificate {
            // The factory parses X.509 data, and the cast expects it to yield an X509Certificate.
            val certFactory = CertificateFactory.getInstance("X.509")
            val inputStream = ByteArrayInputStream(certBytes)
            return certFactory.generateCertificate(inputStream) as X509Certificate
        }

        fun isTrustedApp(context: Context, reporter: IReporterInternal): Boolean {
            // Uses a separate verifier with no error logger and checks the calling app's own
            // package.
            val verifier = SsoPackageVerifier(context, null)
            return verifier.isTrustedWithReport(context.packageName, reporter)
        }
    }
}
