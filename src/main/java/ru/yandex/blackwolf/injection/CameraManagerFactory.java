/*
 * Makes a camera2 CameraManager available for injection by passing the Context provider's value to
 * AppModule.provideCameraManager on each get(). The module method is marked for API 21 and this
 * factory adds no version check, so it must only be invoked on such devices.
 */
package ru.yandex.blackwolf.injection;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CameraManagerFactory
        implements Factory<CameraManager> {
    private final AppModule appModule;
    private final Provider<Context> contextProvider;

    public CameraManagerFactory(AppModule module, Provider<Context> context) {
        this.appModule = module;
        this.contextProvider = context;
    }

    public CameraManager getCameraManager() {
        return provideCameraManagerFromProvider(appModule, contextProvider);
    }

    /**
     * Rejects a null manager with NullPointerException instead of letting it reach the injected
     * class.
     */
    public static CameraManager provideCameraManager(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideCameraManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CameraManager provideCameraManagerFromProvider(AppModule instance, Provider<Context> context) {
        return provideCameraManager(instance, context.get());
    }

    public static CameraManagerFactory create(AppModule module, Provider<Context> context) {
        return new CameraManagerFactory(module, context);
    }

    @Override
    public CameraManager get() {
        return getCameraManager();
    }
}
