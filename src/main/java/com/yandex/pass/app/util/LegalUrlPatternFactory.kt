package com.yandex.pass.app.util

import com.yandex.pass.network.api.AuthUrlBuilder
import java.util.regex.Pattern

/**
 * Pages the library's web views may open: https pages on the passport hosts under the top-level
 * domains AuthUrlBuilder serves (its language table and the "com" fallback).
 */
object LegalUrlPatternFactory {

    val patternProvider: () -> Pattern = {
        val domains = (AuthUrlBuilder.domainByLanguage.values + "com").distinct()
            .joinToString("|") { Pattern.quote(it) }
        Pattern.compile("^https://([a-z0-9-]+\\.)*yandex\\.($domains)(/|[?#]|$)")
    }
}
