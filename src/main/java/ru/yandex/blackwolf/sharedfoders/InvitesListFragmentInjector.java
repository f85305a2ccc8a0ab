/*
 * Assigns the loader factory to InvitesListFragment's package-visible @Inject field, so that
 * injection code can set it from outside the class.
 */
package ru.yandex.blackwolf.sharedfoders;

import ru.yandex.blackwolf.invites.InvitesListLoaderFactory;

public final class InvitesListFragmentInjector {

    public static void injectInvitesLoaderFactory(InvitesListFragment invitesListFragment, InvitesListLoaderFactory invitesListLoaderFactory) {
        invitesListFragment.invitesLoaderFactory = invitesListLoaderFactory;
    }
}
