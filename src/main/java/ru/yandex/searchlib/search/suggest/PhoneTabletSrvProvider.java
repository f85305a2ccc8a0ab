/*
 * Chooses the phone or tablet suggest URL once, at construction, from the device type; getUrl then
 * always returns that fixed choice.
 */
package ru.yandex.searchlib.search.suggest;

import android.content.Context;

import ru.yandex.searchlib.util.DeviceType;

public class PhoneTabletSrvProvider implements SuggestSrvProvider {
    private final String srvUrl;

    public PhoneTabletSrvProvider(final Context context, final String phoneUrl,
                                  final String tabletUrl) {
        // Any device type other than 0 gets the tablet url
        srvUrl = DeviceType.getType(context) != 0 ? tabletUrl : phoneUrl;
    }

    @Override
    public String getUrl() {
        return srvUrl;
    }
}
