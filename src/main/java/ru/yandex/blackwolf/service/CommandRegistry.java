/*
 * Looks up the ServiceConfig for a request by its exact runtime class in an injected map, and
 * exposes the map's keys as the supported request types.
 */
package ru.yandex.blackwolf.service;

import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class CommandRegistry implements SchedulerSource {
    private final Map<Class<? extends CommandRequest>, ServiceConfig> handlersByType;

    @Inject
    public CommandRegistry(Map<Class<? extends CommandRequest>, ServiceConfig> handlersByType) {
        this.handlersByType = handlersByType;
    }

    @Override
    public Set<Class<? extends CommandRequest>> getSupportedTypes() {
        return handlersByType.keySet();
    }

    /**
     * @param request request.
     * @return configuration registered for the request's type, or null if there is none
     */
    @Override
    public ServiceConfig findScheduler(CommandRequest request) {
        // This is an exact class match, so a subclass of a registered request type finds no entry
        // and yields null.
        final Class<? extends CommandRequest> requestType = request.getClass();
        return handlersByType.get(requestType);
    }
}
