/*
 * Forwards bundle-capable events to every registered remote Messenger. Each event is written to a
 * Bundle along with its class name under diskEventName. One template Message carries that Bundle
 * and is copied per recipient. Registration only adds, and messengers whose binder has died are
 * dropped the next time an event is posted. Other event types are not delivered: debug builds fail
 * and release builds log a warning.
 */
package ru.yandex.blackwolf.service;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.Event;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.util.Throwables;

@Singleton
public class MessengerEventBus implements EventSink {

    /**
     * Copy-on-write, so registration can overlap a post in progress and removal during iteration
     * is allowed; registering the same Messenger twice keeps one entry.
     */
    private final CopyOnWriteArraySet<Messenger> messengers = new CopyOnWriteArraySet<Messenger>();

    @Inject
    public MessengerEventBus() {
    }

    private Bundle buildBundle(Event event) {
        Bundle bundle = new Bundle();

        ((Events.BundleEvent) event).saveToBundle(bundle);
        bundle.putString("diskEventName", event.getClass().getName());

        return bundle;
    }

    public void register(Messenger messenger) {
        messengers.add(messenger);
    }

    @Override
    public void post(Event event) {
        if (event instanceof Events.BundleEvent) {
            // Each recipient gets its own copy of this Message.
            Message message = new Message();
            message.setData(buildBundle(event));
            for (Messenger messenger : messengers) {
                if (messenger.getBinder().isBinderAlive()) {
                    try {
                        messenger.send(Message.obtain(message));
                    } catch (RemoteException e) {
                        // A failed send is only logged; the messenger stays registered until its
                        // binder is seen dead.
                        AppLog.warning("MessengerEventBus", "send error: ", e);
                    }
                } else {
                    messengers.remove(messenger);
                }
            }
        } else {
            if (DebugFlags.DEBUG) {
                Throwables.fail("Not supported event = " + event + "! Must be DiskEvents.BundableEvent");
            } else {
                AppLog.warning("MessengerEventBus", "send not supported event! Event = " + event);
            }
        }
    }
}
