/*
 * Empty command request asking for the invite list to be reloaded from the remote repository.
 */
package ru.yandex.blackwolf.invites;

import ru.yandex.blackwolf.service.CommandRequest;

public class RefreshInvitesListCommandRequest extends CommandRequest {
}
