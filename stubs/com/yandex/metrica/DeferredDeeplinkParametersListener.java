/*
 * Stand-in for com.yandex.metrica.DeferredDeeplinkParametersListener of the maker's analytics SDK (not
 * served). Written from its caller (ru.yandex.blackwolf.DeeplinkProvider): receives the parameters of the
 * link the app was installed from, or why there are none.
 */
package com.yandex.metrica;

import java.util.Map;

public interface DeferredDeeplinkParametersListener {

    enum Error {
        NOT_A_FIRST_LAUNCH, PARSE_ERROR, UNKNOWN, NO_REFERRER
    }

    void onParametersLoaded(Map<String, String> parameters);

    void onError(Error error, String message);
}
