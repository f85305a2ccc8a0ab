/*
 * A handler for a short message's bundle, plus a factory that picks a handler by message type.
 */
package ru.yandex.blackwolf.notifications;

import android.os.Bundle;

public interface ShortMessageHandler {
    void handle(Bundle data);

    interface ShortMessageHandlerFactory {
        ShortMessageHandler get(ShortMessagesWatcher.ShortMessageType type);
    }
}
