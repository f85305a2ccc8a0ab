/*
 * Forwards scheduler lookups to a SchedulerSource fetched from the provider on every call, so the
 * real router may be bound or replaced after this object is built. When the provider yields null,
 * it reports no supported types and returns defaultConfig for any request.
 */
package ru.yandex.blackwolf.service;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public class DelegatingCommandRouter implements SchedulerSource {
    private final Provider<? extends SchedulerSource> delegate;

    public DelegatingCommandRouter(Provider<? extends SchedulerSource> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Set<Class<? extends CommandRequest>> getSupportedTypes() {
        final SchedulerSource router = delegate.get();
        if (router != null) {
            return router.getSupportedTypes();
        }
        return Collections.emptySet();
    }

    @Override
    public ServiceConfig findScheduler(CommandRequest commandRequest) {
        final SchedulerSource router = delegate.get();
        if (router != null) {
            return router.findScheduler(commandRequest);
        }

        return defaultConfig;
    }
}
