/*
 * Maps an integer key to a double value, with a shared default implementation reachable through
 * HOLDER.getDefault() that returns zero for every key.
 */
package ru.yandex.blackwolf.util.numeric;

public interface ValueProvider {
    ValueProviderHolder HOLDER = ValueProviderHolder.INSTANCE;

    // The delay in milliseconds.
    double valueAt(int key);

    final class DefaultValueProvider implements ValueProvider {

        public static final DefaultValueProvider INSTANCE = new DefaultValueProvider();

        @Override
        public double valueAt(int key) {
            return 0; // no delay
        }

    }

    final class ValueProviderHolder {

        static final ValueProviderHolder INSTANCE = new ValueProviderHolder();
        /**
         * The holder and the default are both single static instances, so getDefault always
         * returns the same object.
         */
        private static final ValueProvider DEFAULT = (ValueProvider) DefaultValueProvider.INSTANCE;

        private ValueProviderHolder() {
        }

        public final ValueProvider getDefault() {
            return DEFAULT;
        }
    }
}
