/*
 * Wraps an androidx framework open helper so that lifecycle events reach three kinds of observers:
 * the overridable onCreateDb, onUpgradeDb and onOpenDb hooks; OpenHelperCallback listeners, which
 * receive DatabaseWrapper views; and raw SupportSQLiteOpenHelper callbacks. Listeners and
 * callbacks have to be added before the database first opens, because the default onOpenDb records
 * an error that later add calls throw. With the latch constructor, every readable or writable
 * database request first waits for the latch, so opening and its callbacks cannot start before it
 * is counted down. begin and end run TransactionRunner transactions on the writable database.
 */
package ru.yandex.blackwolf.sql;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.transaction.TransactionRunner;

/**
 * База данных с возможностью добавления слушателей до открытия базы.
 */
public class SqlOpenHelper implements TransactionRunner {
  private final SupportSQLiteOpenHelper openHelper;
  private final CallbackDispatcher callback;
  /**
   * Null until onOpenDb runs; volatile so an add call on another thread sees the error once the
   * database has opened.
   */
  private volatile RuntimeException pendingError;

  public SqlOpenHelper(Context context, String dbName, int version) {
    this.callback = new CallbackDispatcher(version);
    this.openHelper = createFrameworkHelper(context, dbName, callback);
  }

  /**
   * Only database requests wait on the latch; name, WAL setting and close pass straight through to
   * the framework helper.
   */
  public SqlOpenHelper(Context context, String dbName, int version, CountDownLatch latch) {
    this.callback = new CallbackDispatcher(version);
    final SupportSQLiteOpenHelper helper = createFrameworkHelper(context, dbName, callback);
    // The framework helper can't be subclassed here, so the waiting wraps it.
    this.openHelper = new SupportSQLiteOpenHelper() {
      @Override
      public SupportSQLiteDatabase getReadableDatabase() {
        waitForListeners();
        return helper.getReadableDatabase();
      }

      @Override
      public SupportSQLiteDatabase getWritableDatabase() {
        waitForListeners();
        return helper.getWritableDatabase();
      }

      @Override
      public String getDatabaseName() {
        return helper.getDatabaseName();
      }

      @Override
      public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
      }

      @Override
      public void close() {
        helper.close();
      }

      private void waitForListeners() {
        // awaitUninterruptibly keeps waiting through thread interrupts and returns false only
        // after the 60-second timeout, which is then turned into an IllegalStateException.
        if (!Uninterruptibles.awaitUninterruptibly(latch, 60, TimeUnit.SECONDS)) {
          throw new IllegalStateException("wait but listeners were not be added");
        }
      }
    };
  }

  private static SupportSQLiteOpenHelper createFrameworkHelper(Context context, String dbName, SupportSQLiteOpenHelper.Callback callback) {
    return new FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name(dbName).callback(callback).build());
  }

  private void throwIfError() {
    if (pendingError != null) {
      // Throws the stored error itself, so every late registration gets the same exception
      // instance.
      throw Preconditions2.checkNotNull(pendingError);
    }
  }

  /**
   * begin and end each fetch the writable database anew, so they must be called in pairs, with end
   * in a finally block if the work can fail.
   */
  @Override
  public void begin() {
    getWritableDb().beginTransaction();
  }

  /**
   * Callbacks added here receive the raw SupportSQLiteDatabase and are the only observers told
   * about onConfigure.
   */
  public final void addCallback(SupportSQLiteOpenHelper.Callback databaseCallback) {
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

  /**
   * Overrides that don't call super skip this step, and late addCallback or addListener calls then
   * succeed silently.
   */
  public void onOpenDb(DatabaseWrapper db) {
    pendingError = new IllegalStateException("attach to db after opening");
  }

  /**
   * Each call builds a new DatabaseWrapper and, through the latch wrapper if present, may block.
   */
  public DatabaseWrapper getWritableDb() {
    return new DatabaseWrapper(this.openHelper.getWritableDatabase());
  }

  public DatabaseWrapper getReadableDb() {
    return new DatabaseWrapper(this.openHelper.getReadableDatabase());
  }

  public SupportSQLiteOpenHelper getOpenHelper() {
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

  /**
   * Each event goes first to this class's own hook, then to every listener, then to every raw
   * callback, all in the order they were added.
   */
  private class CallbackDispatcher extends SupportSQLiteOpenHelper.Callback {
    /**
     * Concurrent queues let registration run on another thread while an event is being dispatched;
     * an item added mid-dispatch may or may not see that event.
     */
    private final Collection<OpenHelperCallback> listeners = new ConcurrentLinkedQueue<>();
    private final Collection<SupportSQLiteOpenHelper.Callback> callbacks = new ConcurrentLinkedQueue<>();

    public CallbackDispatcher(int version) {
      super(version);
    }

    @Override
    public void onConfigure(SupportSQLiteDatabase db) {
      for (SupportSQLiteOpenHelper.Callback callback : callbacks) {
        callback.onConfigure(db);
      }
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
      // One wrapper is shared by the hook and all listeners for this event.
      DatabaseWrapper dbw = new DatabaseWrapper(db);
      onUpgradeDb(dbw, oldVersion, newVersion);
      for (OpenHelperCallback listener : listeners) {
        listener.onUpgrade(dbw, oldVersion, newVersion);
      }
      for (SupportSQLiteOpenHelper.Callback callback : callbacks) {
        callback.onUpgrade(db, oldVersion, newVersion);
      }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
      DatabaseWrapper dbw = new DatabaseWrapper(db);
      onCreateDb(dbw);
      for (OpenHelperCallback listener : listeners) {
        listener.onCreate(dbw);
      }
      for (SupportSQLiteOpenHelper.Callback callback : callbacks) {
        callback.onCreate(db);
      }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
      DatabaseWrapper dbw = new DatabaseWrapper(db);
      onOpenDb(dbw);
      for (OpenHelperCallback listener : listeners) {
        listener.onOpen(dbw);
      }
      for (SupportSQLiteOpenHelper.Callback callback : callbacks) {
        callback.onOpen(db);
      }
    }
  }
}
