/*
 * Builds TLS settings from platform defaults: a socket factory whose context uses the default
 * trust managers, plus the hostname verifier captured when the object loads. createSocketFactory
 * and createHostnameVerifier can be used per client. installDefaults applies both process-wide to
 * every later HttpsURLConnection.
 */
package ru.yandex.blackwolf.remote

import ru.yandex.blackwolf.util.Throwables
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object SslConfig {

    /**
     * Captured once at initialization, so it holds the verifier that was the default before
     * installDefaults ran.
     */
    private val platformHostnameVerifier: HostnameVerifier =
        HttpsURLConnection.getDefaultHostnameVerifier()

    @JvmStatic
    fun createSocketFactory(): SSLSocketFactory =
        try {
            SSLContext.getInstance("TLS").apply {
                // Null key managers and a null random source leave those to the provider's
                // defaults.
                init(null, createTrustManagers(), null)
            }.socketFactory
        } catch (e: NoSuchAlgorithmException) {
            Throwables.unwrap(e)
        } catch (e: KeyManagementException) {
            Throwables.unwrap(e)
        } catch (e: KeyStoreException) {
            Throwables.unwrap(e)
        }

    @JvmStatic
    fun createHostnameVerifier(): HostnameVerifier =
        platformHostnameVerifier

    @JvmStatic
    fun installDefaults() {
        HttpsURLConnection.setDefaultSSLSocketFactory(createSocketFactory())
        HttpsURLConnection.setDefaultHostnameVerifier(createHostnameVerifier())
    }

    private fun createTrustManagers(): Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            // A null KeyStore makes the factory use the system's default trusted certificates.
            init(null as KeyStore?)
        }.trustManagers
}
