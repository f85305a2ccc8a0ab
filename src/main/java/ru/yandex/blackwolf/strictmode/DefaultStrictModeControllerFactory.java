/*
 * Dependency-injection factory that builds a new DefaultStrictModeController on every get, passing
 * it whatever Diagnostics the stored provider returns at that moment.
 */
package ru.yandex.blackwolf.strictmode;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.util.Diagnostics;

public final class DefaultStrictModeControllerFactory implements Factory {
    private final Provider<Diagnostics> reporterProvider;

    public DefaultStrictModeControllerFactory(Provider<Diagnostics> reporterProvider) {
        this.reporterProvider = reporterProvider;
    }

    /**
     * Each call constructs a controller, which immediately resets the VM policy, so that side
     * effect repeats on every call.
     */
    public static DefaultStrictModeController newInstance(Provider<Diagnostics> diagnosticsProvider) {
        return new DefaultStrictModeController(diagnosticsProvider.get());
    }

    public static DefaultStrictModeControllerFactory create(Provider<Diagnostics> reporterProvider) {
        return new DefaultStrictModeControllerFactory(reporterProvider);
    }

    public DefaultStrictModeController createInstance() {
        return newInstance(this.reporterProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
