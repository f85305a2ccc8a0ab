/*
 * Stand-in for com.yandex.metrica.IIdentifierCallback of the maker's analytics SDK (not served). Written
 * from its callers (ru.yandex.blackwolf.AppInfo, com.yandex.pass.analytics.DeviceIdCallback): receives the
 * install's identifiers ("yandex_mobile_metrica_device_id", "yandex_mobile_metrica_uuid"), or why they
 * could not be had.
 */
package com.yandex.metrica;

import java.util.Map;

public interface IIdentifierCallback {

    enum Reason {
        UNKNOWN, NETWORK, INVALID_RESPONSE
    }

    void onReceive(Map<String, String> identifiers);

    void onRequestError(Reason reason);
}
