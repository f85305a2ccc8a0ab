package ru.yandex.searchlib.stat;

import android.content.Context;

/**
 * The splash counters of an app that sets no sender of its own.
 */
public class CommonStatCounterSender extends BaseStatCounterSender {

    public CommonStatCounterSender(final Context context) {
        super(context);
    }
}
