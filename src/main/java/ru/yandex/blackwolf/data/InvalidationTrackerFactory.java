/*
 * Dagger factory for Room's InvalidationTracker. Each get() asks the database provider for a
 * RoomDiskDatabase and passes it to DatabaseModule.provideInvalidationTracker. A null result is
 * rejected rather than handed to the injection site.
 */
package ru.yandex.blackwolf.data;

import javax.inject.Provider;

public final class InvalidationTrackerFactory implements dagger.internal.Factory<androidx.room.InvalidationTracker> {
  private final Provider<RoomDiskDatabase> databaseProvider;

  public InvalidationTrackerFactory(Provider<RoomDiskDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public androidx.room.InvalidationTracker get() {
    // Nothing is cached in this class, so the database provider is called on every get().
    return provideInvalidationTracker(databaseProvider.get());
  }

  /**
   * Static form for callers that hold only a provider. It resolves the database once per call.
   */
  public static androidx.room.InvalidationTracker provideInvalidationTracker(Provider<RoomDiskDatabase> databaseProvider) {
    return provideInvalidationTracker(databaseProvider.get());
  }

  public static androidx.room.InvalidationTracker provideInvalidationTracker(RoomDiskDatabase database) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // method returns null.
    return dagger.internal.Preconditions.checkNotNull(DatabaseModule.provideInvalidationTracker(database), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InvalidationTrackerFactory create(Provider<RoomDiskDatabase> databaseProvider) {
    return new InvalidationTrackerFactory(databaseProvider);
  }
}
