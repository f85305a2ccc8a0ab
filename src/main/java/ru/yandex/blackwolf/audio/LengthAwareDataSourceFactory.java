/*
 * Creates LengthAwareDataSource instances. Each create call takes a StrictModeController from the
 * injected Provider, while the caller supplies the registrar, the upstream source and the task id.
 */
package ru.yandex.blackwolf.audio;

import com.google.android.exoplayer.upstream.DataSource;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.strictmode.StrictModeController;

public final class LengthAwareDataSourceFactory {
  private final Provider<StrictModeController> provider;

  @Inject
  public LengthAwareDataSourceFactory(Provider<StrictModeController> provider) {
    this.provider = provider;
  }

  public LengthAwareDataSource create(EventRegistrar downloadRegistry, DataSource upstream, long taskId) {
    return new LengthAwareDataSource(provider.get(), downloadRegistry, upstream, taskId);
  }
}
