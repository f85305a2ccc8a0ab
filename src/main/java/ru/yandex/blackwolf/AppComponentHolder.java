/*
 * Caches a DelegatingAppComponent built from the fixed AppComponent and the module the factory
 * currently returns, and rebuilds it only when that module changes by identity; getCommand reaches
 * the scheduler source through the cached component.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.util.Preconditions2;

public class AppComponentHolder {

    private final AppComponent context;
    private final AppModuleFactory factory;

    private volatile AppModule component;
    private volatile DelegatingAppComponent cachedComponent;

    public AppComponentHolder(AppComponent context, AppModuleFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    private DelegatingAppComponent buildComponent(AppModule component) {
        return DaggerDelegatingAppComponent.builder()
                .appComponent(context)
                .appModule(component)
                .build();
    }

    public DelegatingAppComponent getComponent() {
        AppModule appModule = factory.get();
        // Rebuild the component whenever the factory hands out a different module.
        if (component != appModule) {
            synchronized (this) {
                // Checked again under the lock, so two threads that both saw the same new module
                // build only one component.
                if (component != appModule) {
                    cachedComponent = buildComponent(appModule);
                    component = appModule;
                }
            }
        }

        // If the factory returns null before any build has run, component already equals it, so no
        // build happens and cachedComponent is still null here.
        return Preconditions2.checkNotNull(cachedComponent);
    }

    public SchedulerSource getCommand() {
        return getComponent().providerHolder().get().getQueue();
    }
}
