package ru.yandex.blackwolf.sql;

import android.content.Context;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Transactions.TransactionRunner;

/**
 * База данных с возможностью добавления слушателей до открытия базы.
 */
public class SqlOpenHelper implements TransactionRunner {
  private final androidx.i.a.c_2 openHelper;
  private final CallbackDispatcher callback;
  private volatile RuntimeException pendingError;

  public SqlOpenHelper(Context context, String dbName, int version) {
    this.callback = new CallbackDispatcher(version);
    this.openHelper = new androidx.i.a.a.c_2(context, dbName, callback);
  }

  public SqlOpenHelper(Context context, String dbName, int version, CountDownLatch latch) {
    this.callback = new CallbackDispatcher(version);
    this.openHelper = new androidx.i.a.a.c_2(context, dbName, callback) {
      @Override
      public androidx.i.a.b_2 a() {
        waitForListeners();
        return super.a();
      }

      @Override
      public androidx.i.a.b_2 b() {
        waitForListeners();
        return super.b();
      }

      private void waitForListeners() {
        if (!Uninterruptibles.awaitUninterruptibly(latch, 60, TimeUnit.SECONDS)) {
          throw new IllegalStateException("wait but listeners were not be added");
        }
      }
    };
  }

  private void throwIfError() {
    if (pendingError != null) {
      throw Preconditions2.checkNotNull(pendingError);
    }
  }

  @Override
  public void begin() {
    getWritableDb().beginTransaction();
  }

  public final void addCallback(androidx.i.a.c_2.a_2 databaseCallback) {
    throwIfError();
    callback.callbacks.add(databaseCallback);
  }

  public void onCreateDb(DatabaseWrapper db) {
    // no-op
  }

  public void onUpgradeDb(DatabaseWrapper db, int oldVersion, int newVersion) {
    // no-op
  }

  public final void addListener(OpenHelperCallback listener) {
    throwIfError();
    callback.listeners.add(listener);
  }

  @Override
  public void end() {
    getWritableDb().endTransaction();
  }

  public void onOpenDb(DatabaseWrapper db) {
    pendingError = new IllegalStateException("attach to db after opening");
  }

  public DatabaseWrapper getWritableDb() {
    return new DatabaseWrapper(this.openHelper.b());
  }

  public DatabaseWrapper getReadableDb() {
    return new DatabaseWrapper(this.openHelper.a());
  }

  public androidx.i.a.c_2 getOpenHelper() {
    return openHelper;
  }

  /**
   * Слушатель этапов жизненного цикла базы данных.
   */
  public interface OpenHelperCallback {
    void onCreate(DatabaseWrapper db);

    void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion);

    void onOpen(DatabaseWrapper db);
  }

  private class CallbackDispatcher extends androidx.i.a.c_2.a_2 {
    private final Collection<OpenHelperCallback> listeners = new ConcurrentLinkedQueue<>();
    private final Collection<androidx.i.a.c_2.a_2> callbacks = new ConcurrentLinkedQueue<>();

    public CallbackDispatcher(int version) {
      super(version);
    }

    @Override
    public void a(androidx.i.a.b_2 db) {
      for (androidx.i.a.c_2.a_2 callback : callbacks) {
        callback.a(db);
      }
    }

    @Override
    public void a(androidx.i.a.b_2 db, int oldVersion, int newVersion) {
      DatabaseWrapper dbw = new DatabaseWrapper(db);
      onUpgradeDb(dbw, oldVersion, newVersion);
      for (OpenHelperCallback listener : listeners) {
        listener.onUpgrade(dbw, oldVersion, newVersion);
      }
      for (androidx.i.a.c_2.a_2 callback : callbacks) {
        callback.a(db, oldVersion, newVersion);
      }
    }

    @Override
    public void b(androidx.i.a.b_2 db) {
      DatabaseWrapper dbw = new DatabaseWrapper(db);
      onCreateDb(dbw);
      for (OpenHelperCallback listener : listeners) {
        listener.onCreate(dbw);
      }
      for (androidx.i.a.c_2.a_2 callback : callbacks) {
        callback.b(db);
      }
    }

    @Override
    public void c(androidx.i.a.b_2 db) {
      DatabaseWrapper dbw = new DatabaseWrapper(db);
      onOpenDb(dbw);
      for (OpenHelperCallback listener : listeners) {
        listener.onOpen(dbw);
      }
      for (androidx.i.a.c_2.a_2 callback : callbacks) {
        callback.c(db);
      }
    }
  }
}
