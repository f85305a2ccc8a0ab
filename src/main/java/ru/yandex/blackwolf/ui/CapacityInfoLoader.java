/*
 * Loader whose background result is the capacity info currently held by the cache partition
 * source. The constructor registers three observers: a value holder, a service task tied to the
 * event registrar, and a fetch task whose execute sends a FetchCapacityInfoCommandRequest to the
 * request listener. Bus events drive that fetch task: BackPressed calls refresh, RemoteCallStarted
 * marks it succeeded and Locked marks it failed. getFetchResult then reports the result those
 * calls have set.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.commonactions.CachePartitionSource;
import ru.yandex.blackwolf.commonactions.FetchCapacityInfoCommandRequest;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.remote.CapacityInfo;
import ru.yandex.blackwolf.service.RequestListener;

public class CapacityInfoLoader extends MultiObserverLoader implements Subscriber2 {

    private final CachePartitionSource commandExecutor;
    private final MultiObserverLoader.ThrottledTask fetchLoader;

    @Inject
    public CapacityInfoLoader(Context context, RequestListener service, CachePartitionSource commandExecutor, EventRegistrar inspection) {
        super(context);

        this.commandExecutor = commandExecutor;
        addObserver(new MultiObserverLoader.ValueHolder());
        addObserver(new MultiObserverLoader.ServiceTask(this, inspection));
        // Kept in a field, unlike the other two observers, because refresh, getFetchResult and the
        // event handlers all work on this one task.
        fetchLoader = new MultiObserverLoader.ThrottledTask() {

            @Override
            protected void execute() {
                service.onRequest(new FetchCapacityInfoCommandRequest());
            }
        };
        addObserver(fetchLoader);
    }

    @Override
    public Object loadInBackground() {
        return getCapacityInfo();
    }

    public void refresh() {
        fetchLoader.refresh();
    }

    public CapacityInfo getCapacityInfo() {
        return commandExecutor.getCachePartition();
    }


    public FetchResult getFetchResult() {
        return fetchLoader.getResult();
    }

    @Subscribe
    public void on(Events.BackPressed event) {
        this.refresh();
    }

    @Subscribe
    public void on(Events.RemoteCallStarted event) {
        // The task is marked succeeded here and failed on Locked, and getFetchResult returns the
        // result these calls set.
        this.fetchLoader.succeed();
    }

    @Subscribe
    public void on(Events.Locked event) {
        this.fetchLoader.fail();
    }
}
