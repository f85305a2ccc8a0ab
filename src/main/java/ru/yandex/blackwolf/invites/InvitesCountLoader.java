/*
 * Loader that publishes the number of pending invites. Its throttled observer task asks the
 * command service to refresh the invite list. The count then arrives through Events.StatusChanged,
 * which the refresh handler posts with the size of the fetched list.
 */
package ru.yandex.blackwolf.invites;

import android.content.Context;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.service.RequestListener;

public class InvitesCountLoader extends MultiObserverLoader<Integer> implements Subscriber2 {

    /**
     * -1 means no count has been received yet.
     */
    private int count;

    @Inject
    public InvitesCountLoader(Context context, RequestListener commandService, EventRegistrar eventBus) {
        super(context);
        count = -1;
        addObserver(new MultiObserverLoader.ThrottledTask() {
            @Override
            protected void execute() {
                commandService.onRequest(new RefreshInvitesListCommandRequest());
            }
        });
        addObserver(new MultiObserverLoader.ServiceTask(this, eventBus));
    }

    private void deliverCount() {
        deliverResult(new Integer(this.count));
    }

    @Subscribe
    public void on(Events.StatusChanged statusChanged) {
        int status = statusChanged.getStatus();
        // Delivers only when the value changes. With count 3, StatusChanged(3) is ignored while
        // StatusChanged(5) delivers 5.
        if (count != status) {
            count = status;
            deliverCount();
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Re-delivers the last known count when loading restarts. Nothing is delivered before the
        // first StatusChanged.
        if (count != -1) {
            deliverCount();
        }
    }
}
