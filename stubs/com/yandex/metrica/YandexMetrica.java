/*
 * Stand-in for com.yandex.metrica.YandexMetrica of the maker's analytics SDK (not served). Written from
 * its callers (ru.yandex.blackwolf.stats.MetricaStatsReporter, DeeplinkProvider, splash/PromoManager):
 * the app-wide analytics calls. The stand-in records and sends nothing; with no install referrer to
 * read, deferred deep-link parameters are reported as missing.
 */
package com.yandex.metrica;

import android.app.Activity;

import java.util.Map;

public final class YandexMetrica {

    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }

    public static void reportError(String message, Throwable error) {
    }

    public static void resumeSession(Activity activity) {
    }

    public static void pauseSession(Activity activity) {
    }

    public static void requestDeferredDeeplinkParameters(DeferredDeeplinkParametersListener listener) {
        listener.onError(DeferredDeeplinkParametersListener.Error.NO_REFERRER, "no install referrer");
    }
}
