/*
 * Creates a new OperationsLoader on each get, resolving the context, the operations database and
 * the event registrar from their providers at that moment; create builds the factory from the same
 * three providers.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.operation.OperationsDatabase;

public final class OperationsLoaderFactory
    implements dagger.internal.Factory<OperationsLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<OperationsDatabase> databaseProvider;

  private final Provider<EventRegistrar> registrarProvider;

  public OperationsLoaderFactory(Provider<Context> contextProvider,
      Provider<OperationsDatabase> databaseProvider,
      Provider<EventRegistrar> registrarProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.registrarProvider = registrarProvider;
  }

  @Override
  public OperationsLoader get() {
    return newInstance(contextProvider, databaseProvider, registrarProvider);
  }

  public static OperationsLoaderFactory create(
      Provider<Context> contextProvider,
      Provider<OperationsDatabase> databaseProvider,
      Provider<EventRegistrar> registrarProvider) {
    return new OperationsLoaderFactory(
        contextProvider, databaseProvider, registrarProvider);
  }

  public static OperationsLoader newInstance(
      Provider<Context> context, Provider<OperationsDatabase> database, Provider<EventRegistrar> registrar) {
    // Each provider is queried once per call, so two loaders share instances only if the providers
    // return the same ones.
    return new OperationsLoader(context.get(), database.get(), registrar.get());
  }
}
