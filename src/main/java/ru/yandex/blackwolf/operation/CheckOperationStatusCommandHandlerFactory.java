/*
 * Supplies CheckOperationStatusCommandHandler objects from five providers: operation lists, remote
 * repository, event sink, command scheduler and analytics agent. An instance stores the providers.
 * get() passes them to the static newInstance, which resolves each once and calls the handler
 * constructor, so every get() yields a fresh handler with its own statsReported flag.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

/**
 * Предоставляет CheckOperationStatusCommandHandler с внедрёнными зависимостями.
 */
public final class CheckOperationStatusCommandHandlerFactory implements Factory {
    private final Provider<OperationLists> operationListsProvider;
    private final Provider<RemoteRepo> remoteClientProvider;
    /**
     * The handler never keeps this sink as given; its constructor wraps the resolved sink in a
     * FilteringSubscriber.
     */
    private final Provider<EventSink> eventBusProvider;
    private final Provider<CommandScheduler> schedulerProvider;
    private final Provider<AnalyticsAgent> statsLoggerProvider;

    public CheckOperationStatusCommandHandlerFactory(
            Provider<OperationLists> operationListsProvider,
            Provider<RemoteRepo> remoteClientProvider,
            Provider<EventSink> eventBusProvider,
            Provider<CommandScheduler> schedulerProvider,
            Provider<AnalyticsAgent> statsLoggerProvider
    ) {
        this.operationListsProvider = operationListsProvider;
        this.remoteClientProvider = remoteClientProvider;
        this.eventBusProvider = eventBusProvider;
        this.schedulerProvider = schedulerProvider;
        this.statsLoggerProvider = statsLoggerProvider;
    }

    /**
     * Resolves the providers in constructor parameter order; the new handler gets whatever
     * instances they return at this moment.
     */
    public static CheckOperationStatusCommandHandler newInstance(
            Provider<OperationLists> operationListsProvider,
            Provider<RemoteRepo> remoteClientProvider,
            Provider<EventSink> eventBusProvider,
            Provider<CommandScheduler> schedulerProvider,
            Provider<AnalyticsAgent> statsLoggerProvider
    ) {
        return new CheckOperationStatusCommandHandler(
                operationListsProvider.get(),
                remoteClientProvider.get(),
                eventBusProvider.get(),
                schedulerProvider.get(),
                statsLoggerProvider.get()
        );
    }

    /**
     * Wraps the providers without calling get on any of them, so all resolution waits until get().
     */
    public static CheckOperationStatusCommandHandlerFactory create(
            Provider<OperationLists> operationListsProvider,
            Provider<RemoteRepo> remoteClientProvider,
            Provider<EventSink> eventBusProvider,
            Provider<CommandScheduler> schedulerProvider,
            Provider<AnalyticsAgent> statsLoggerProvider
    ){
        return new CheckOperationStatusCommandHandlerFactory(
                operationListsProvider,
                remoteClientProvider,
                eventBusProvider,
                schedulerProvider,
                statsLoggerProvider
        );
    }

    /**
     * Each call builds a new handler, so once-per-instance logging of CHECK_OPERATIONS_STATUS
     * starts over with every handler returned.
     */
    @Override
    public CheckOperationStatusCommandHandler get() {
        return newInstance(
                operationListsProvider,
                remoteClientProvider,
                eventBusProvider,
                schedulerProvider,
                statsLoggerProvider
        );
    }
}
