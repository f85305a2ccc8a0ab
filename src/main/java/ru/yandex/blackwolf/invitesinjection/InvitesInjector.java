/*
 * Declares four inject overloads, one for each receiving type, so one component can serve a
 * fragment, an activity and two invite actions; Java picks the overload from the argument's static
 * type at compile time.
 */
package ru.yandex.blackwolf.invitesinjection;

import ru.yandex.blackwolf.SharedFoldersActivity;
import ru.yandex.blackwolf.invites.AcceptInviteAction;
import ru.yandex.blackwolf.invites.RejectInviteAction;
import ru.yandex.blackwolf.sharedfoders.InvitesListFragment;

public interface InvitesInjector {

  void inject(InvitesListFragment fragment);

  void inject(SharedFoldersActivity activity);

  void inject(AcceptInviteAction acceptAction);

  void inject(RejectInviteAction rejectInviteAction);
}
