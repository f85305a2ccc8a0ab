/*
 * Web case for the frontend smart-TV auth page. It builds the page address from the environment's
 * frontend client and watches navigation for two callback addresses. The cancel address is the
 * return address plus a "cancel" path segment. A cancel navigation closes the activity, and a
 * return navigation is handed to handleMatchedUrl.
 */
package com.yandex.pass.ui.webcase

import android.content.res.Resources
import android.net.Uri
import com.yandex.pass.account.Environment
import com.yandex.pass.network.api.EnvironmentClients
import com.yandex.pass.app.util.UrlUtils
import com.yandex.pass.internal.ui.webview.WebViewActivity

internal class FrontendWebCase(private val environment: Environment, clientChooser: EnvironmentClients) : WebCase() {
    private val returnUri: Uri
    private val cancelUri: Uri
    private val authOnUrl: String

    fun getDefaultTitle(resources: Resources): String = ""

    init {
        val frontendClient = clientChooser.getFrontendClient(environment)
        returnUri = frontendClient.closeWebviewUri()
        // For example, a return path ending in /close becomes /close/cancel.
        cancelUri = returnUri.buildUpon().appendPath("cancel").build()
        val authUrl = frontendClient.smartTvAuthUrl(returnUri.toString(), cancelUri.toString())
        // The loaded auth address carries the extra query parameter.
        authOnUrl = UrlUtils.appendQueryParameter(authUrl, "mda=0")
    }

    override fun getTitle(resources: Resources) = getDefaultTitle(resources)

    override fun handleUrl(webViewActivity: WebViewActivity, nextUri: Uri) {
        when {
            // Cancel is checked first; addresses matching neither are ignored.
            urlMatches(nextUri, cancelUri) -> webViewActivity.finish()
            urlMatches(nextUri, returnUri) -> handleMatchedUrl(webViewActivity, environment, nextUri)
        }
    }

    override fun getUrl(): String {
        return authOnUrl
    }

    companion object
}
