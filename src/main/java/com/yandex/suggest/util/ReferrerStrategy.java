package com.yandex.suggest.util;

import android.net.Uri;

import java.util.Map;

public interface ReferrerStrategy {

    /**
     * Добавляет реферер в запрос.
     */
    Uri appendReferrer(Uri fullUri, Map<String, String> defaultHeaders, String referrer);

    /**
     * Префикс URL для переходов.
     */
    String getUrlPrefix();

    /**
     * Извлечение реферера из URI
     */
    String getReferrer(Uri fullUri);
}
