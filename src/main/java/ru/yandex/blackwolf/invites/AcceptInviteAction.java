/*
 * Drives accepting one invite from the invites list screen. Once attached, it subscribes to the
 * event bus and sends an accept request with the invite's content Uri to the command service. The
 * handler reports the outcome back as events. Each outcome event updates the owner fragment if it
 * still exists and then finishes the action. Events.Uploaded, which the handler posts after its
 * outcome events, only unsubscribes.
 */
package ru.yandex.blackwolf.invites;

import android.net.Uri;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.invitesinjection.FragmentInjector;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.sharedfoders.InvitesListFragment;

public class AcceptInviteAction extends BaseAction implements Subscriber2 {

    private final Uri inviteUri;

    @Inject
    EventRegistrar eventBus;
    @Inject
    RequestListener commandService;

    public AcceptInviteAction(InvitesListFragment ownerFragment, Uri uri) {
        super(ownerFragment);
        inviteUri = uri;
        // Fills eventBus and commandService here in the constructor, because onAttached uses both.
        FragmentInjector.INSTANCE.getFromAction(this)
                .inject(this);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Registers before the request is sent so that outcome events posted by the handler are
        // not missed.
        eventBus.register(this);
        commandService.onRequest(new AcceptInviteCommandRequest(inviteUri));
    }

    @Subscribe
    public void on(Events.Copied copied) {
        // The owner fragment may be gone (null) by the time the event arrives, hence the check.
        // The handler posts Events.Copied when it catches RemoteExecutionException.
        InvitesListFragment ownerFragment = (InvitesListFragment) getOwnerFragment();
        if (ownerFragment != null) {
            ownerFragment.showAcceptFailToast();
        }
        finish();
    }

    @Subscribe
    public void on(Events.Moved moved) {
        // The handler posts Events.Moved when it catches InsufficientStorageException.
        InvitesListFragment ownerFragment = (InvitesListFragment) getOwnerFragment();
        if (ownerFragment != null) {
            ownerFragment.showNotEnoughSpaceDialog();
        }
        finish();
    }

    @Subscribe
    public void on(Events.Uploaded uploaded) {
        // Only unsubscribes; finishing is left to the outcome handlers.
        eventBus.unregister(this);
    }

    @Subscribe
    public void on(Events.NameAndPath nameAndPath) {
        String name = nameAndPath.getName();
        String path = nameAndPath.getPath();
        InvitesListFragment ownerFragment = (InvitesListFragment) getOwnerFragment();
        if (ownerFragment != null) {
            ownerFragment.onInviteAccepted(path, name);
        }
        finish();
    }
}
