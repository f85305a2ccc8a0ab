/*
 * Assigns the given RequestListener to the receiver's commandExecutor field; nothing else happens.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.service.RequestListener;

public final class LoginAccountsChangedReceiverInjector {

    public static void injectService(LoginAccountsChangedReceiver instance, RequestListener service) {
        instance.commandExecutor = service;
    }
}
