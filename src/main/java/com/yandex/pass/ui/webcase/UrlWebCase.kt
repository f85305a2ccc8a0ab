/*
 * Web case that loads a URL from its argument Bundle and watches navigation for a caller-supplied
 * return address. A match is handed to handleMatchedUrl together with the environment.
 * createArguments writes both keys in the layout the constructor reads.
 */
package com.yandex.pass.ui.webcase

import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.yandex.pass.account.Environment
import com.yandex.pass.internal.ui.webview.WebViewActivity

internal class UrlWebCase(private val environment: Environment, payload: Bundle) : WebCase() {

    private val url: String = payload.getString(WEB_CASE_URL, null)!!

    private val returnUri: Uri

    init {
        // The !! above already fails on a missing key, so this check only catches an empty URL.
        if (TextUtils.isEmpty(url)) {
            throw IllegalStateException("URL should be specified in WebCaseData!")
        }
        // createArguments always stores both keys, so arguments built there supply a return
        // address.
        this.returnUri = Uri.parse(payload.getString(KEY_RETURN_URL))
    }

    override fun getTitle(resources: Resources): String {
        return getDefaultTitle(resources)
    }

    override fun handleUrl(webViewActivity: WebViewActivity, nextUri: Uri) {
        if (urlMatches(nextUri, returnUri)) {
            handleMatchedUrl(webViewActivity, environment, nextUri)
        }
    }

    override fun getUrl(): String {
        return url
    }

    fun getDefaultTitle(resources: Resources): String = ""

    companion object {

        private const val WEB_CASE_URL = "url"
        private const val KEY_RETURN_URL = "return_url"

        fun createArguments(url: String, returnUrl: String): Bundle {
            val bundle = Bundle()
            bundle.putString(WEB_CASE_URL, url)
            bundle.putString(KEY_RETURN_URL, returnUrl)
            return bundle
        }
    }
}
