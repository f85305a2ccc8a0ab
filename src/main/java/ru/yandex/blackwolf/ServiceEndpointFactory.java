/*
 * Provides a CommandRequestBundler from CoreModule.provideServiceFactory and needs nothing but the
 * module. get() goes through provideServiceEndpoint and proxyProvideServiceEndpoint. No instance
 * is cached, so each call reaches the module.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.service.jobs.CommandRequestBundler;

public final class ServiceEndpointFactory implements Factory {
    private final CoreModule module;

    public ServiceEndpointFactory(CoreModule module) {
        this.module = module;
    }

    public CommandRequestBundler provideServiceEndpoint() {
        return ServiceEndpointFactory.provideServiceEndpoint(this.module);
    }

    @Override
    public Object get() {
        return provideServiceEndpoint();
    }

    public static ServiceEndpointFactory create(CoreModule module) {
        return new ServiceEndpointFactory(module);
    }

    public static CommandRequestBundler provideServiceEndpoint(CoreModule module) {
        return ServiceEndpointFactory.proxyProvideServiceEndpoint(module);
    }

    public static CommandRequestBundler proxyProvideServiceEndpoint(CoreModule module) {
        // A null from provideServiceFactory is turned into a NullPointerException with this
        // message and is never returned.
        return Preconditions.checkNotNull(module.provideServiceFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
