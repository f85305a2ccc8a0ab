package ru.yandex.blackwolf.service;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.AppExecutors;

/**
 * Конфигурация выполнения {@link Command}.
 */
public class ServiceConfig {

  /**
   * Конфигурация по умолчанию.
   */
  public static final ServiceConfig DEFAULT =
      new ServiceConfig(NoOpCommandListener::new, AppExecutors.directExecutor);

  /**
   * Фабрика создания обработчиков {@link CommandRequest} для данной конфигурации.
   */
  public final Provider<? extends Command<?>> factory;

  /**
   * Поток, на котором будут пущены и работать обработчики {@link CommandRequest}.
   */
  public final Executor executor;

  /**
   * Both fields are stored as given. The scheduling code shown here does not read them.
   */
  public ServiceConfig(Provider<? extends Command<?>> factory,
                       Executor executor) {
    this.factory = factory;
    this.executor = executor;
  }
}
