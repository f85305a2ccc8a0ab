/*
 * Supplies UploadNotifier to Dagger. get goes through createNotifier to the static newNotifier,
 * which reads the four providers at that moment and builds a new notifier each time.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.notifications.NotificationBuilderFactory;
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.notifications.NotificationPresenter;

public final class UploadNotifierFactory implements dagger.internal.Factory {
  private final Provider<NotificationPresenter> notifier;
  /**
   * Despite their names, bus supplies NavigationIntents, channels a NotificationBuilderFactory and
   * settings a NotificationEnabledChecker.
   */
  private final Provider<NavigationIntents> bus;
  private final Provider<NotificationBuilderFactory> channels;
  private final Provider<NotificationEnabledChecker> settings;

  public UploadNotifierFactory(
      Provider<NotificationPresenter> notifier,
      Provider<NavigationIntents> bus,
      Provider<NotificationBuilderFactory> channels,
      Provider<NotificationEnabledChecker> settings) {
    this.notifier = notifier;
    this.bus = bus;
    this.channels = channels;
    this.settings = settings;
  }

  public static UploadNotifier newNotifier(Provider<NotificationPresenter> notifier, Provider<NavigationIntents> bus, Provider<NotificationBuilderFactory> channels, Provider<NotificationEnabledChecker> settings) {
    // Argument order follows UploadNotifier's constructor: presenter, navigation intents, builder
    // factory, enabled checker.
    return new UploadNotifier(notifier.get(), bus.get(), channels.get(), settings.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get or createNotifier runs.
   */
  public static UploadNotifierFactory create(Provider<NotificationPresenter> notifier, Provider<NavigationIntents> bus, Provider<NotificationBuilderFactory> channels, Provider<NotificationEnabledChecker> settings) {
    return new UploadNotifierFactory(notifier, bus, channels, settings);
  }

  public UploadNotifier createNotifier() {
    return newNotifier(notifier, bus, channels, settings);
  }

  @Override
  public Object get() {
    // Typed as Object because Factory is used raw; the value is always a new UploadNotifier.
    return createNotifier();
  }
}
