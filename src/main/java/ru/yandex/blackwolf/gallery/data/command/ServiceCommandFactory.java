/*
 * Builds ServiceCommand objects for dagger around one RequestListener provider. The provider is
 * resolved anew on each provide() or get() call, and each call returns a new command.
 */
package ru.yandex.blackwolf.gallery.data.command;

public final class ServiceCommandFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service;

  public ServiceCommandFactory(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    this.service = service;
  }

  public static ru.yandex.blackwolf.gallery.data.command.ServiceCommand provideInstance(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    // An exception from service.get() propagates, and no command is built.
    return new ServiceCommand(service.get());
  }

  public static ServiceCommandFactory create(javax.inject.Provider<ru.yandex.blackwolf.service.RequestListener> service) {
    return new ServiceCommandFactory(service);
  }

  public ru.yandex.blackwolf.gallery.data.command.ServiceCommand provide() {
    return provideInstance(service);
  }

  /**
   * Untyped accessor for dagger.internal.Factory; delegates to provide().
   */
  @Override
  public Object get() {
    return provide();
  }
}
