/*
 * Query loader over the local invites table that triggers remote refreshes and tracks whether the
 * last one failed. A refresh sends a RefreshInvitesListCommandRequest. The handler then posts
 * Events.Downloaded on failure, which marks the result as an error, or Events.StatusChanged on
 * success, which marks it succeeded.
 */
package ru.yandex.blackwolf.invites;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.google.common.eventbus.Subscribe;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.loaders.QueryLoader;
import ru.yandex.blackwolf.provider.DiskContentProvider;
import ru.yandex.blackwolf.service.RequestListener;

@AutoFactory
public class InvitesListLoader extends QueryLoader implements Subscriber2 {

    private final RequestListener commandService;

    public InvitesListLoader(@Provided Context context, @Provided RequestListener commandService,
                             @Provided EventRegistrar eventBus, boolean skipNotification) {
        super(context, DiskContentProvider.getContentUri(context, "invites"), null, null, null, null);
        addObserver(new MultiObserverLoader.ServiceTask(this, eventBus));
        this.commandService = commandService;
        // When skipNotification is false, the loader starts in the succeeded state and requests a
        // refresh immediately. When true, neither happens at construction.
        if (!skipNotification) {
            markSucceeded();
            onRefresh();
        }
    }

    @Override
    protected void onRefresh() {
        commandService.onRequest(new RefreshInvitesListCommandRequest());
    }

    @Override
    public int getUpdateThrottle() {
        return 100;
    }

    /**
     * Exposes the protected fetch result so callers can tell an error from a success.
     */
    public FetchResult getResult() {
        return getFetchResult();
    }

    @Subscribe
    public void on(Events.Downloaded error) {
        setResultError();
    }

    @Subscribe
    public void on(Events.StatusChanged status) {
        markSucceeded();
    }
}
