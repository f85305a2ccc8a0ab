/*
 * Supplies the graph's SystemInfo by calling BadgeModule.provideThreadScheduler and refusing a
 * null result. One stateless shared instance acts as the Provider, and both get() and
 * provideInstance() end in that same module call.
 */
package ru.yandex.blackwolf.gallery.badge.di;

import ru.yandex.blackwolf.util.SystemInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileStoreFactory implements Factory<SystemInfo> {
  private static final FileStoreFactory INSTANCE = new FileStoreFactory();

  public static SystemInfo provideInstance() {
    return provideFileStore();
  }

  public static FileStoreFactory getInstance() {
    return INSTANCE;
  }

  public static SystemInfo provideFileStore() {
    return Preconditions.checkNotNull(BadgeModule.provideThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SystemInfo get() {
    return provideInstance();
  }
}
