/*
 * Stateless factory reached through the shared INSTANCE. It builds a new AutoUploadPathFilter with
 * its no-argument constructor on every provide or get call.
 */
package ru.yandex.blackwolf.provider;

public final class DatabaseHelperFactory implements dagger.internal.Factory {
  private static final DatabaseHelperFactory INSTANCE = new DatabaseHelperFactory();

  public static AutoUploadPathFilter createDatabaseHelper() {
    return new AutoUploadPathFilter();
  }

  public static DatabaseHelperFactory getInstance() {
    return INSTANCE;
  }

  public AutoUploadPathFilter provide() {
    return createDatabaseHelper();
  }

  @Override
  public Object get() {
    return provide();
  }
}
