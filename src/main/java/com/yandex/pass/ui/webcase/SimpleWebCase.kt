/*
 * Web case that only loads a URL taken from its argument Bundle, with an empty title and no
 * navigation handling.
 */
package com.yandex.pass.ui.webcase

import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.yandex.pass.internal.ui.webview.WebViewActivity

internal class SimpleWebCase(payload: Bundle) : WebCase() {

    /**
     * This initializer runs before the init block. A missing key fails here at the !!, and the
     * init check then rejects an empty URL.
     */
    private val url: String = payload.getString(WEB_CASE_URL, null)!!

    override fun getTitle(resources: Resources): String {
        return ""
    }

    override fun handleUrl(webViewActivity: WebViewActivity, nextUri: Uri) {}

    override fun getUrl(): String {
        return url
    }

    init {
        if (TextUtils.isEmpty(url)) {
            throw IllegalStateException("URL should be specified in WebCaseData!")
        }
    }

    companion object {

        val WEB_CASE_URL = "url"

        fun createArguments(url: String): Bundle {
            val bundle = Bundle()
            bundle.putString(WEB_CASE_URL, url)
            return bundle
        }
    }
}
