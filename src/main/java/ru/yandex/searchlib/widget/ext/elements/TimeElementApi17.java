/*
 * Time element for API 17 and later that adds no behaviour and relies entirely on TimeElement's
 * bindViews.
 */
package ru.yandex.searchlib.widget.ext.elements;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
class TimeElementApi17 extends TimeElement {
    public TimeElementApi17() {
        super();
    }

    public TimeElementApi17(int variant) {
        super(variant);
    }
}
