/*
 * Adapts the RequestListener callback to CommandExecutor, so every request delivered through
 * onRequest is handed to submit.
 */
package ru.yandex.blackwolf.service;

import javax.inject.Inject;

public class CommandDispatcher implements RequestListener {
    private final CommandExecutor dispatcher;

    @Inject
    public CommandDispatcher(CommandExecutor dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onRequest(CommandRequest request) {
        dispatcher.submit(request);
    }
}
