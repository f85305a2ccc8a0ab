/*
 * Picks the update scheduler once per process: the JobScheduler variant where it is supported,
 * otherwise the alarm variant.
 */
package ru.yandex.searchlib.informers;

import android.content.Context;

import ru.yandex.searchlib.util.Utils;

class InformerDataUpdateSchedulerProvider {
    private static final Object lock = new Object();
    private static volatile InformerDataUpdateScheduler instance = null;

    /**
     * Double-checked lazy singleton; the context is consulted only on the first call, and later
     * calls return the same instance.
     */
    static InformerDataUpdateScheduler getScheduler(final Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    if (Utils.isJobSchedulerSupported(context)) {
                        instance = new InformerDataUpdateSchedulerApi21();
                    } else {
                        instance = new InformerDataUpdateSchedulerApi15();
                    }
                }
            }
        }
        return instance;
    }
}
