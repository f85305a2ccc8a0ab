/*
 * Dagger-style factory for ReplicationTrigger: get and getTrigger build a new trigger on every
 * call, each time asking the stored provider for a ContentOperations. Because it implements the
 * raw Factory type, get returns Object.
 */
package ru.yandex.blackwolf.provider;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.replication.ContentOperations;

public final class ReplicationTriggerFactory implements Factory {
  private final Provider<ContentOperations> replicationServiceProvider;

  public ReplicationTriggerFactory(Provider<ContentOperations> replicationServiceProvider) {
    this.replicationServiceProvider =
        replicationServiceProvider;
  }

  /**
   * Takes the provider rather than an instance, and calls get on it once per trigger.
   */
  public static ReplicationTrigger newInstance(Provider<ContentOperations> replicationService) {
    return new ReplicationTrigger(replicationService.get());
  }

  public static ReplicationTriggerFactory create(Provider<ContentOperations> replicationServiceProvider) {
    return new ReplicationTriggerFactory(replicationServiceProvider);
  }

  public ReplicationTrigger getTrigger() {
    return newInstance(replicationServiceProvider);
  }

  @Override
  public Object get() {
    return getTrigger();
  }
}
