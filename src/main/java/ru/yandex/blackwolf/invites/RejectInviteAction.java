/*
 * Drives rejecting one invite from the invites list screen. When attached, it subscribes to the
 * event bus and sends a reject request with the invite's Uri. Events.Unshared makes the fragment
 * show a failure toast, and Events.Renamed reports completion to it; neither finishes the action.
 * Only Events.Shared unsubscribes and finishes it.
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

public class RejectInviteAction extends BaseAction implements Subscriber2 {

    private final Uri inviteUri;

    @Inject
    EventRegistrar eventBus;
    @Inject
    RequestListener commandService;

    public RejectInviteAction(InvitesListFragment ownerFragment, Uri uri) {
        super(ownerFragment);
        inviteUri = uri;
        // Injects eventBus and commandService here in the constructor, because onAttached needs
        // both.
        FragmentInjector.INSTANCE.getFromAction(this)
                .inject(this);
    }
    @Override
    public void onAttached() {
        super.onAttached();
        // Subscribing before sending the request keeps outcome events posted right away from being
        // missed.
        eventBus.register(this);
        commandService.onRequest(new RejectInviteCommandRequest(inviteUri));
    }

    @Subscribe
    public void on(Events.Unshared reqSucceed) {
        // Skipped if the owner fragment is already gone.
        InvitesListFragment ownerFragment = (InvitesListFragment) getOwnerFragment();
        if (ownerFragment != null) {
            ownerFragment.showRejectFailToast();
        }
    }

    @Subscribe
    public void on(Events.Shared reqSucceed) {
        eventBus.unregister(this);
        finish();
    }

    @Subscribe
    public void on(Events.Renamed reqSucceed) {
        InvitesListFragment ownerFragment = (InvitesListFragment) getOwnerFragment();
        if (ownerFragment != null) {
            ownerFragment.onRejectCompleted();
        }
    }
}
