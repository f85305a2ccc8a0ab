/*
 * Dagger factory that turns the map from ShortMessageType to ShortMessageHandler into a
 * ShortMessageHandlerFactory through NotificationsModule.asProvider. Each get() reads the map
 * provider again and builds a new result; nothing is cached here. A null result throws a
 * NullPointerException with the @Provides message instead of being returned.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import ru.yandex.blackwolf.notifications.ShortMessageHandler;
import ru.yandex.blackwolf.notifications.ShortMessagesWatcher;

public final class MessageTypeMapFactory implements Factory {
/**
 * The map provider is read once per call.
 */
public static ShortMessageHandler.ShortMessageHandlerFactory provideMessageTypeFromProvider(Provider<Map<ShortMessagesWatcher.ShortMessageType, ShortMessageHandler>> messageTypesProvider){ return provideMessageType(messageTypesProvider.get()); }
/**
 * Adds nothing to asProvider except the non-null check.
 */
public static ShortMessageHandler.ShortMessageHandlerFactory provideMessageType(Map<ShortMessagesWatcher.ShortMessageType, ShortMessageHandler> messageTypes){return Preconditions.checkNotNull(NotificationsModule.asProvider(messageTypes), "Cannot return null from a non-@Nullable @Provides method");}
private final Provider<Map<ShortMessagesWatcher.ShortMessageType, ShortMessageHandler>> messageTypesProvider;

public MessageTypeMapFactory(Provider<Map<ShortMessagesWatcher.ShortMessageType, ShortMessageHandler>> messageTypesProvider){
       this.messageTypesProvider=messageTypesProvider;
}

public static MessageTypeMapFactory create(Provider<Map<ShortMessagesWatcher.ShortMessageType, ShortMessageHandler>> messageTypesProvider) {
return new MessageTypeMapFactory(messageTypesProvider);
}

public ShortMessageHandler.ShortMessageHandlerFactory getMessageType(){
return provideMessageTypeFromProvider(messageTypesProvider);
}

@Override
public Object get(){
return getMessageType();
}
}
