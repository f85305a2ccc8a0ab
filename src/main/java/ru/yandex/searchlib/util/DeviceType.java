package ru.yandex.searchlib.util;

import android.content.Context;

import ru.yandex.searchlib.common.ui.R;

/**
 * Whether the device is a phone or a tablet, as the resources for its screen say.
 */
public final class DeviceType {

    public static final int PHONE = 0;
    public static final int TABLET = 1;

    private DeviceType() {
    }

    public static int getType(final Context context) {
        return context.getResources().getBoolean(R.bool.searchlib_device_is_phone) ? PHONE : TABLET;
    }
}
