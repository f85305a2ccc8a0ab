/*
 * Keeps each registered base table in suffixed copies chosen by TableSyncSuffixes, a syncing copy
 * and a ready copy, with commit calling swapAfterSync. sync and syncAll take the DatabaseLock and
 * walk the tasks in registration order. With sync, each task resets its syncing table through
 * TriggerRebuilder and then copies through TableCopier; with syncAll, each task only does the
 * reset. markDirty followed by commit performs the swap. getSyncedDb hands out readable databases
 * whose statements pass through read and write listeners bound to the same lock.
 */
package ru.yandex.blackwolf.sql;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.sqlite.DatabaseLock;
import ru.yandex.blackwolf.util.sqlite.LockedTransactionListener;
import ru.yandex.blackwolf.util.sqlite.ReadWriteListeners;
import ru.yandex.blackwolf.util.sqlite.StatementFactory;
import ru.yandex.blackwolf.util.sqlite.TransactionalDatabase;

/**
 * Помощник синхронизации таблиц.
 *
 * <ol>
 * <li>Логика определения свежести таблицы находится в {@link TableSyncSuffixes}</li>
 * <li>Логика переноса данных из таблицу в другую находится в {@link TableCopier}</li>
 * </ol>
 */
public class TableSyncHelper {
  private final SqlOpenHelper database;
  private final TableSyncSuffixes suffixes;
  /**
   * Passed to every TableCopier; the short constructor uses 100.
   */
  private final int version;
  private final StatementFactory suffixRegistry;
  private final DatabaseLock syncer;
  private final List<TableSyncTask> tasks = new ArrayList<>();
  private final TriggerRebuilder queue;
  /**
   * Set by markDirty, cleared by commit and by every sync run; guards the suffix swap.
   */
  private boolean dirty;

  public TableSyncHelper(SqlOpenHelper database, int version, TableSyncSuffixes suffixes) {
    this.database = database;
    this.suffixes = suffixes;
    this.version = version;
    syncer = new DatabaseLock(database);
    // One listener serves as both the read and the write listener, so synced reads and writes
    // contend on the same DatabaseLock as sync.
    LockedTransactionListener scope = new LockedTransactionListener(syncer);
    suffixRegistry = new ReadWriteListeners(scope, scope);
    queue = new TriggerRebuilder(database::getReadableDb);
    if (DebugFlags.DEBUG) {
      this.suffixes.logState();
    }
  }

  public TableSyncHelper(SqlOpenHelper database, TableSyncSuffixes suffixes) {
    this(database, 100, suffixes);
  }

  private static void runOnSuffix(StatementExecutor executor, TableSyncTask task, TableSuffix suf) {
    String table = suf.getTableName(task.tableName);
    executor.execute(table);
  }

  private void syncInternal(boolean drain) {
    // Cleared before the tasks run, so markDirty(), then sync(), then commit() performs no swap;
    // markDirty must come after the sync.
    dirty = false;
    syncer.withLock(() -> runTasks(drain));
  }

  private TableSuffix currentSuffix(boolean syncing) {
    // The flag is inverted on the way in: syncing true asks getSuffixFor(false), and false asks
    // getSuffixFor(true).
    return syncing ? suffixes.getSuffixFor(false) : suffixes.getSuffixFor(true);
  }

  private static void timed(String name, Runnable oh) {
    long start = System.currentTimeMillis();
    oh.run();
    // The time is measured on every run but logged only in debug builds, in milliseconds.
    if (DebugFlags.DEBUG) {
      long elapsed = System.currentTimeMillis() - start;
      AppLog.verbose("TableSyncHelper", name + " done in " + elapsed + "");
    }
  }

  private void runTasks(boolean drain) {
    tasks.forEach(t -> {
      // drain true only resets each table; false resets and then refills it.
      if (drain) {
        t.clear();
      } else {
        t.run();
      }
    });
  }

  private DatabaseWrapper getDatabase() {
    return database.getReadableDb();
  }

  public String tableNameFor(String baseTable, boolean syncing) {
    return currentSuffix(syncing).getTableName(baseTable);
  }

  /**
   * Очищает и заново заполняет все добавленные таблицы.
   */
  public void sync() {
    syncInternal(false);
  }

  /**
   * Добавляет таблицу в список синхронизируемых.
   */
  public void addTable(String tableName) {
    tasks.add(new TableSyncTask(tableName));
  }

  /**
   * Вызывает executor для имени каждой добавленной таблицы с каждым суффиксом.
   */
  public void forEachSuffix(StatementExecutor executor) {
    for (TableSyncTask task : tasks) {
      // Tables form the outer loop, so the executor sees every suffix of one table before the next
      // table.
      TableSuffix.forEach(suf -> runOnSuffix(executor, task, suf));
    }
  }

  /**
   * Возвращаем имя синхронизируемой таблицы
   */
  public String getSuffixedTable(String baseTable) {
    return suffixes.getSyncingTableName(baseTable);
  }

  /**
   * Очищает все добавленные таблицы.
   */
  public void syncAll() {
    syncInternal(true);
  }

  /**
   * Возвращаем имя готовой таблицы
   */
  public String getReadyTableName(String baseName) {
    return suffixes.getReadyTableName(baseName);
  }

  /**
   * Завершает синхронизацию, если она была отмечена через {@link #markDirty()}.
   */
  public void commit() {
    if (!dirty) {
      return;
    }
    // Swaps only after a markDirty since the last sync or commit; otherwise the call does nothing.
    suffixes.swapAfterSync();
    dirty = false;
  }

  public void markDirty() {
    this.dirty = true;
  }

  /**
   * Возвращает базу для записи.
   */
  public DatabaseWrapper getWritable() {
    return database.getWritableDb();
  }

  /**
   * Возвращает базу для чтения, работающую через фабрику запросов.
   */
  public TransactionalDatabase getSyncedDb() {
    // Each call wraps a fresh readable database with the shared listeners.
    return new TransactionalDatabase(getDatabase(), suffixRegistry);
  }

  /**
   * Синхронизация одной таблицы.
   */
  private class TableSyncTask {
    final String tableName;
    final TableCopier helper;

    TableSyncTask(String tableName) {
      this.tableName = tableName;
      // Each task owns its own TableCopier built with the helper's version.
      this.helper = new TableCopier(version);
    }

    private void fillTable(String baseTable) {
      // The ready-suffixed name goes first and the syncing-suffixed name second to
      // TableCopier.copyTable, on a readable database.
      helper.copyTable(getDatabase(), suffixedName(), baseTable);
    }

    private void clearTable(String table) {
      // Clearing here means having TriggerRebuilder recreate the triggers of the syncing table.
      queue.recreateTriggers(table);
    }

    private void fill() {
      String name = baseName();
      timed("Table " + name + " filling", () -> this.fillTable(name));
    }

    private String suffixedName() {
      return suffixes.getReadyTableName(tableName);
    }

    private String baseName() {
      return suffixes.getSyncingTableName(tableName);
    }

    void run() {
      // Reset comes before filling, so the copy always starts from a rebuilt table.
      clear();
      fill();
    }

    void clear() {
      String name = baseName();
      timed("Table " + name + " clearing", () -> this.clearTable(name));
    }
  }

  public interface StatementExecutor {
    void execute(String sql);
  }
}
