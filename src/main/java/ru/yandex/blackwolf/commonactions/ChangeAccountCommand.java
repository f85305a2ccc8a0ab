/*
 * Logs the user out with the CHANGE_ACCOUNT_BY_USER cause, but only when active credentials exist.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Inject;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.service.Command;

public class ChangeAccountCommand implements Command<ChangeAccountCommandRequest> {
    private final CredentialsManager credentialsManager;

    @Inject
    public ChangeAccountCommand(CredentialsManager credentialsManager) {
        this.credentialsManager = credentialsManager;
    }

    @Override
    public void execute(ChangeAccountCommandRequest request) {
        // With no active credentials there is nothing to log out, so the request does nothing.
        if (this.credentialsManager.getActiveCredentials() != null) {
            this.credentialsManager.logout(CredentialsManager.LogoutCause.CHANGE_ACCOUNT_BY_USER);
        }
    }
}
