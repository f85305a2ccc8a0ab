/*
 * Handles an incoming message by sending one preset subscription request to the request listener.
 * The bundle's contents are ignored, so every message produces the same request.
 */
package ru.yandex.blackwolf.notifications;

import android.os.Bundle;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.RequestListener;

public class NotificationSubscriber implements BundleHandler {
    private final RequestListener commandService;
    private final CommandRequest subscribeRequest;

    public NotificationSubscriber(RequestListener commandService, CommandRequest subscribeRequest) {
        this.commandService = commandService;
        this.subscribeRequest = subscribeRequest;
    }

    @Override
    public void handle(Bundle data) {
        subscribe();
    }

    /**
     * Protected so a subclass can change what subscribing does while handle() keeps routing to it.
     */
    protected void subscribe() {
        commandService.onRequest(subscribeRequest);
    }

}
