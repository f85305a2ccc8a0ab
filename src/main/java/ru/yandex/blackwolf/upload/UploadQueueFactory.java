/*
 * Supplies UploadQueue to Dagger from five providers. get calls createRepository, which calls the
 * static newRepository. That method resolves each provider at call time and constructs a new
 * queue, so repeated get calls do not share one.
 */
package ru.yandex.blackwolf.upload;

import java.util.Map;

import javax.inject.Provider;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class UploadQueueFactory implements dagger.internal.Factory {
  private final Provider<SqlOpenHelper> database;
  /**
   * Names and types differ: observer gives the StorageList, handlers a map from Integer keys to
   * UploadDao, and eventGroup the Credentials2.
   */
  private final Provider<StorageList> observer;
  private final Provider<Map<Integer, UploadDao>> handlers;
  private final Provider<Credentials2> eventGroup;
  private final Provider<CredentialsManager> credentials;

  public UploadQueueFactory(
      Provider<SqlOpenHelper> database,
      Provider<StorageList> observer,
      Provider<Map<Integer, UploadDao>> handlers,
      Provider<Credentials2> eventGroup,
      Provider<CredentialsManager> credentials) {
    this.database = database;
    this.observer = observer;
    this.handlers = handlers;
    this.eventGroup = eventGroup;
    this.credentials = credentials;
  }

  public static UploadQueue newRepository(Provider<SqlOpenHelper> database, Provider<StorageList> observer, Provider<Map<Integer, UploadDao>> handlers, Provider<Credentials2> eventGroup, Provider<CredentialsManager> credentials) {
    // Arguments follow UploadQueue's constructor order: SqlOpenHelper, StorageList, the DAO map,
    // Credentials2, CredentialsManager.
    return new UploadQueue(database.get(), observer.get(), handlers.get(), eventGroup.get(), credentials.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get or createRepository runs.
   */
  public static UploadQueueFactory create(Provider<SqlOpenHelper> database, Provider<StorageList> observer, Provider<Map<Integer, UploadDao>> handlers, Provider<Credentials2> eventGroup, Provider<CredentialsManager> credentials) {
    return new UploadQueueFactory(database, observer, handlers, eventGroup, credentials);
  }

  public UploadQueue createRepository() {
    return newRepository(database, observer, handlers, eventGroup, credentials);
  }

  @Override
  public Object get() {
    return createRepository();
  }
}
