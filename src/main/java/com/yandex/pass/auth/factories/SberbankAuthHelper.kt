/*
 * Prepares and completes an OAuth sign-in that uses a PKCE S256 challenge against a fixed
 * authorize endpoint. createSberbankAuthData builds the authorize URI with a fresh challenge and
 * state, and records which installed app, if any, can open that URI. When a code comes back,
 * createSberbankAuthTrack packs it, together with the redirect URL and verifier from the same auth
 * data, into a Base64 JSON body. It exchanges that body through the environment's API client for a
 * string result.
 */
package com.yandex.pass.auth.factories

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.yandex.pass.account.Environment
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.network.error.RequestException
import com.yandex.pass.app.util.CryptographyUtil
import com.yandex.pass.app.util.DigestEncoder
import com.yandex.pass.auth.verification.SberbankAuthData
import com.yandex.pass.auth.browser.BrowserUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SberbankAuthHelper @Inject constructor(
    private val context: Context,
    private val cliehtChooser: EnvironmentClients
) {

    // Returns the package of an installed Sberbank app able to open the uri, or null.
    private fun findSberbankPackage(uri: Uri): String? {
        // Queries the activities that resolve a VIEW intent for the URI and returns the first one
        // whose package name contains the marker string. This lets the caller target that app
        // instead of a browser.
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.data = uri
        val appPackagesList =
            context.packageManager.queryIntentActivities(viewIntent, BrowserUtils.browserFlags)
        for (info in appPackagesList) {
            val packageName = info.activityInfo.packageName
            if (packageName.contains("ru.sberbankmobile")) {
                return info.activityInfo.packageName
            }
        }
        return null
    }

    private fun buildTokenRequestBody(sberbankAuthData: SberbankAuthData, code: String?): String {

        // The verifier is sent unhashed with method S256, so it must be the value whose SHA-256
        // hash went out as code_challenge. The JSON is then encoded as UTF-8 and Base64 into one
        // string.
        val bodyStr = JSONObject(
            mapOf(
                "version" to 1,
                "authorization_code" to code,
                "redirect_uri" to sberbankAuthData.redirectUrl,
                "code_verifier" to sberbankAuthData.codeVerifier,
                "code_challenge_method" to "S256"
            )
        ).toString()

        val bodyBytes = bodyStr.toByteArray(Charsets.UTF_8)
        return DigestEncoder.encodeBase64(bodyBytes)
    }

    fun createSberbankAuthData(environment: Environment): SberbankAuthData {

        val redirectUrl = BrowserUtils.getSberbankRedirectUrl(context)

        val codeChallenge = CryptographyUtil.generateCodeChallenge()
        // Only the SHA-256 Base64 hash goes into the URI, as both code_challenge and nonce. The
        // raw value is kept in the returned data for the later token request.
        val codeChallengeHash: String = DigestEncoder.sha256Base64(codeChallenge)

        // A 64-character random state is added to the query and returned along with the request
        // data.
        val state = CryptographyUtil.randomString(64)

        val uriBuilder = Uri.parse("https://online.sberbank.ru/CSAFront/oidc/sberbank_id/authorize.do")
            .buildUpon()
            .appendQueryParameter("code_challenge", codeChallengeHash)
            .appendQueryParameter("nonce", codeChallengeHash)
            .appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter("client_type", "PRIVATE")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", "YOUR_SBERBANK_CLIENT_ID")
            .appendQueryParameter("scope", "openid name mobile")
            .appendQueryParameter("state", state)
            .appendQueryParameter("redirect_uri", redirectUrl)

        val url = uriBuilder.build()
        val sberbankAppPackage: String? = findSberbankPackage(url)

        return SberbankAuthData(
            environment,
            url,
            codeChallenge,
            state,
            redirectUrl,
            sberbankAppPackage
        )
    }

    @Throws(RequestException::class, IOException::class, JSONException::class)
    fun createSberbankAuthTrack(sberbankAuthData: SberbankAuthData, code: String?, requestId: String): String {
        val tokenRequestBody = buildTokenRequestBody(sberbankAuthData, code)
        // The scope string and client id repeat those in the authorize URI, so they must be
        // changed together.
        return cliehtChooser.getApiClient(sberbankAuthData.environment).fetchSignedUrl(
            tokenRequestBody,
            //scopes
            "openid name mobile",
            //clientId
            "YOUR_SBERBANK_CLIENT_ID",
            "sberbank",
            //packageName
            context.packageName,
            requestId
        )
    }

}
