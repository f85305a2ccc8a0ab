/*
 * Consumes an Android Bundle, with a factory that builds a receiver from a FragmentActivity and
 * data, kept in one shared holder reached through DEFAULT.
 */
package com.yandex.notes.library;

import android.os.Bundle;

public interface BundleReceiver {
    void consume(Bundle bundle);

    interface ReceiverFactory {
        ReceiverFactory.FactoryHolder DEFAULT = ReceiverFactory.FactoryHolder.INSTANCE;

        BundleReceiver create(androidx.fragment.app.FragmentActivity manager, Bundle data);

        final class FactoryHolder {
            static final ReceiverFactory.FactoryHolder INSTANCE = new ReceiverFactory.FactoryHolder();

            public final ReceiverFactory getFactory() {
                return factory;
            }

            public final void setFactory(ReceiverFactory factory) {
                ReceiverFactory.FactoryHolder.factory = factory;
            }

            /**
             * Static, so every FactoryHolder reads and writes the same factory; getFactory returns
             * null until setFactory is called.
             */
            private static ReceiverFactory factory;

            private FactoryHolder() {
            }
        }
    }
}
