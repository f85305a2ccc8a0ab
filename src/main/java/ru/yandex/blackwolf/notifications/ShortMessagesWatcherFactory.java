/*
 * Builds ShortMessagesWatcher for Dagger from three providers: the notification enabled checker,
 * the factory that maps a short message type to its handler, and a default message handler. get()
 * resolves all three on every call, so each watcher receives whatever its providers hand out at
 * that moment. create() returns a reusable factory, and newShortMessagesWatcher() builds a single
 * watcher directly.
 */
package ru.yandex.blackwolf.notifications;

import javax.inject.Provider;

public final class ShortMessagesWatcherFactory implements dagger.internal.Factory<ShortMessagesWatcher> {
  private final Provider<NotificationEnabledChecker> settingsProvider;

  /**
   * Supplies the type-to-handler factory declared in ShortMessageHandler, not a handler itself.
   */
  private final Provider<ShortMessageHandler.ShortMessageHandlerFactory> handlerFactoryProvider;

  private final Provider<DefaultMessageHandler> dependencyProvider;

  public ShortMessagesWatcherFactory(
      Provider<NotificationEnabledChecker> settingsProvider,
      Provider<ShortMessageHandler.ShortMessageHandlerFactory> handlerFactoryProvider,
      Provider<DefaultMessageHandler> dependencyProvider) {
    this.settingsProvider = settingsProvider;
    this.handlerFactoryProvider = handlerFactoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * Argument order matches the ShortMessagesWatcher constructor: checker, handler factory, default
   * handler.
   */
  @Override
  public ShortMessagesWatcher get() {
    return new ShortMessagesWatcher(
        settingsProvider.get(),
        handlerFactoryProvider.get(),
        dependencyProvider.get());
  }

  /**
   * Holds the three providers without resolving them.
   */
  public static ShortMessagesWatcherFactory create(
      Provider<NotificationEnabledChecker> settingsProvider,
      Provider<ShortMessageHandler.ShortMessageHandlerFactory> handlerFactoryProvider,
      Provider<DefaultMessageHandler> dependencyProvider) {
    return new ShortMessagesWatcherFactory(settingsProvider, handlerFactoryProvider, dependencyProvider);
  }

    /**
     * Each call resolves the three providers once and returns a new watcher.
     */
    public static ShortMessagesWatcher newShortMessagesWatcher(
            Provider<NotificationEnabledChecker> settingsProvider,
            Provider<ShortMessageHandler.ShortMessageHandlerFactory> handlerFactoryProvider,
            Provider<DefaultMessageHandler> dependencyProvider) {
    return new ShortMessagesWatcher(
        settingsProvider.get(),
        handlerFactoryProvider.get(),
        dependencyProvider.get());
  }
}
