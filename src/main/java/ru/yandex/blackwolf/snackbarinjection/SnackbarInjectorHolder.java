/*
 * Single shared holder for the SnackbarInjector implementation, built on ComponentProvider with
 * the interface class passed up; the private constructor leaves INSTANCE as the only one.
 */
package ru.yandex.blackwolf.snackbarinjection;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class SnackbarInjectorHolder extends ComponentProvider<SnackbarInjector> {
    public static final SnackbarInjectorHolder INSTANCE = new SnackbarInjectorHolder();

    private SnackbarInjectorHolder() {
        super(SnackbarInjector.class);
    }
}
