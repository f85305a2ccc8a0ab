/*
 * Builds a StatCounterSender for the supplied Android Context.
 */
package ru.yandex.searchlib.stat;

import android.content.Context;

public interface StatCounterSenderFactory {
    StatCounterSender createSender(Context context);
}
