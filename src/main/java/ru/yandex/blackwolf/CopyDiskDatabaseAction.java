/*
 * Runs a one-shot copy of the disk database and shows how it went. When the action is attached, it
 * registers on the event bus and sends a CopyDiskDatabaseCommandRequest. The first
 * StatusMessageEvent it receives is shown as a long toast and ends the action. Finishing the
 * action unregisters it from the bus.
 */
package ru.yandex.blackwolf;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;

public class CopyDiskDatabaseAction extends BaseAction implements Subscriber2 {
    @Inject
    EventRegistrar eventBus;
    @Inject
    RequestListener commandSender;

    public CopyDiskDatabaseAction(Fragment fragment) {
        super(fragment);

        // The injection fills eventBus and commandSender, which onAttached needs.
        DiskApplication.getApplication(getAppContext())
                .getMainComponent()
                .inject(this);
    }

    @Override
    protected void onAttached() {
        super.onAttached();

        // The action registers before it sends the request, so the status reply has a subscriber
        // waiting for it.
        eventBus.register(this);
        commandSender.onRequest(new CopyDiskDatabaseCommandRequest());
    }

    @Override
    public void finishAction(boolean animated) {
        eventBus.unregister(this);
        super.finishAction(animated);
    }

    @Subscribe
    public void on(StatusMessageEvent event) {
        final FragmentActivity activity = getActivity();
        final String message = event.getMessage();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        finish();
    }
}
