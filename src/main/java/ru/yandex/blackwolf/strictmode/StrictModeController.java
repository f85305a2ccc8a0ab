/*
 * Contract for running code with StrictMode checks relaxed and for turning the checks on; what
 * muting does is left to each implementation.
 */
package ru.yandex.blackwolf.strictmode;

import javax.inject.Singleton;

import ru.yandex.blackwolf.util.Producer;

@Singleton
public interface StrictModeController {

    /**
     * Lets callThrowing declare and rethrow the supplier's own checked exception type.
     */
    @FunctionalInterface
    interface ThrowingSupplier<T, E extends Exception> {
        T apply() throws E;
    }

    <T> T callMuted(Producer<T> producer);

    <T, E extends Exception> T callThrowing(ThrowingSupplier<T, E> throwingSupplier) throws E;

    void enablePoliciesAsync();

    void runMuted(Runnable runnable);
}
