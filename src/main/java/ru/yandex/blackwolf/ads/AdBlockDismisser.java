/*
 * Callback that dismisses an ad block, with a shared do-nothing implementation reachable through
 * HOLDER.getNoOp() for callers that need no dismissal.
 */
package ru.yandex.blackwolf.ads;

public interface AdBlockDismisser {
    public static final DefaultHolder HOLDER = DefaultHolder.INSTANCE;

    void dismiss();

    public static final class DefaultHolder {
        static final DefaultHolder INSTANCE = new DefaultHolder();
        private static final AdBlockDismisser NO_OP = new AdBlockDismisser() {
            @Override
            public void dismiss() {
            }
        };

        private DefaultHolder() {
        }

        public final AdBlockDismisser getNoOp() {
            return NO_OP;
        }
    }
}
