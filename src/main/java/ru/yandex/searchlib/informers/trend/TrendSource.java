/*
 * Supplies the address a trend request is sent to; TrendRequest asks for it again on every getUrl
 * call.
 */
package ru.yandex.searchlib.informers.trend;

import android.net.Uri;

public interface TrendSource {

    Uri getUrl();
}
