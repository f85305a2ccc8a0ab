/*
 * Gives this process's WebView its own data directory on API 28 and later, and checks URLs against
 * a lazily built pattern.
 */
package com.yandex.pass.app.util

import android.os.Build
import android.webkit.WebView
import java.util.regex.Pattern

object WebViewUtils {

    @JvmStatic
    fun applyWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("passport")
        }
    }

    /**
     * find() accepts a match anywhere in url, not only a whole-string match.
     */
    @JvmStatic
    fun isLegalUrl(url: String): Boolean =
        legalUrlPattern.matcher(url).find()

    private val legalUrlPattern: Pattern by lazy(LegalUrlPatternFactory.patternProvider)
}
