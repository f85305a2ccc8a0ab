package ru.yandex.blackwolf.sql;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.util.FilePath;

import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Класс по работе с таблицами.
 */
public class SqlTableHelper {

  /**
   * Возвращает условие для проверки на соответствие с помощью LIKE.
   *
   * @param search что искать
   * @return условие
   */
  public static String toLikeClause(String search) {
    StringBuilder like = new StringBuilder();
    String[] substrings = search.split("\\?", -1);
    for (int i = 0; i < substrings.length; i++) {
      String substring = substrings[i];
      if (i > 0) {
        like.append(like.length() == 0 ? " ?" : " || ?");
      }
      if (TextUtils.isEmpty(substring)) {
        continue;
      }
      String substr = " '" + substring + "'";
      if (i == 0) {
        like.append(substr);
      } else {
        like.append(" ||").append(substr);
      }
    }
    return " LIKE " + like + " ESCAPE '\\'";
  }

  /**
   * Объединяет строки в строку, разделенную ;.
   */
  public static String joinSemicolons(List<String> ss) {
    return StringUtils2.join(ss.iterator(), ";");
  }

  /**
   * Выполняет заданную итерацию по элементам массива items.
   * Итерации выполняются батчами ограниченной длинны. Каждый батч обрабатывается функцией handleItems.
   *
   * @param items       Содержит данные для обработки.
   * @param handleItems Функция обработки батча. Первый аргумент - строка запроса, второй - bindArgs.
   * @return true, если handleItems вернула true, иначе false.
   */
  public static boolean runInBatches(List<String> items, Func2<String, String[], Boolean> handleItems,
                                     Func1<Integer, String> sqlFactory, Func1<Integer, List<String>> listFactory) {
    int itemCount = items.size();
    int iterationLength = 500;
    int numIterations = itemCount / iterationLength + (itemCount % iterationLength > 0 ? 1 : 0);
    for (int i = 0, lastIndex = 0; i < numIterations; i++, lastIndex += iterationLength) {
      int batchSize = Math.min(itemCount - lastIndex, iterationLength);
      String sql = sqlFactory.call(batchSize);
      List<String> batch = listFactory.call(batchSize);
      batch.addAll(items.subList(lastIndex, lastIndex + batchSize));
      String[] strings = batch.toArray(new String[batchSize]);
      if (handleItems.call(sql, strings)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Разбивает строку на список строк, используя как разделитель ;.
   */
  public static List<String> splitList(String str) {
    if (TextUtils.isEmpty(str)) {
      return Collections.emptyList();
    }
    return Arrays.asList(str.split(";"));
  }

  /**
   * Проверяет, существует ли таблица с заданным именем.
   *
   * @param db   база данных
   * @param name имя таблицы
   * @return true, если существует
   */
  public static boolean tableExists(DatabaseWrapper db, String name) {
    return SqlTableHelper.hasSchemaObject(db, "table", name);
  }

  /**
   * Проверяет, существует ли колонка с заданным именем.
   *
   * @param db         база данных
   * @param tableName  имя таблицы
   * @param columnName имя колонки
   * @return true, если существует
   */
  public static boolean columnExists(DatabaseWrapper db, String tableName, String columnName) {
    try (Cursor columnsCursor = db.queryTable(tableName, null, null, null, null, null, null, "0")) {
      return columnsCursor.getColumnIndex(columnName) >= 0;
    }
  }

  /**
   * Builds " LIKE 'pattern' ESCAPE '\'" where each ? of the pattern is a bound argument,
   * e.g. "?/%" gives " LIKE ''||?||'/%' ESCAPE '\'".
   */
  public static String likeClause(String pattern) {
    return " LIKE '" + pattern.replace("?", "'||?||'") + "' ESCAPE '\\'";
  }

  /**
   * The one argument of a "?/%" LIKE clause over a path: the path with LIKE's special characters
   * escaped, so the clause matches the path and everything under it.
   */
  public static String[] pathLikeArgs(FilePath path) {
    return ArrayUtils2.toStrings(escapeLike(path.getPath()));
  }

  /**
   * Возвращает строку, которую можно использовать в поисковом запросе для переданной строки
   * Заменяет спец символы, чтоб они искали именно эти символы, а не какое-то паттерн
   * Требует указания ESCAPE '\'
   */
  public static String escapeLike(String str) {
    return str.replaceAll("\\\\", "\\\\\\\\").replaceAll("%", "\\\\%").replaceAll("_", "\\\\_");
  }

  /**
   * Перестраивает таблицу, создавая колонки в заданном порядке.
   */
  public static void rebuildTable(DatabaseWrapper db, String tableName, String tempFields, String[] newSelect) {
    createTempTable(db, tempFields);
    copyIntoTemp(db, tableName, newSelect);
    dropTable(db, tableName);
    renameTempTo(db, tableName);
  }

  public static void rebuildTableReplacing(DatabaseWrapper db, String tableName, String tempFields,
                                           String[] newSelect) {
    createTempTable(db, tempFields);
    copyIntoTempReplacing(db, tableName, newSelect);
    dropTable(db, tableName);
    renameTempTo(db, tableName);
  }

  /**
   * Проверяет, существует ли вьюшка с заданным именем.
   *
   * @return true, если существует
   */
  public static boolean viewExists(DatabaseWrapper db, String name) {
    return SqlTableHelper.hasSchemaObject(db, "view", name);
  }

  /**
   * Check existence of a schema object.
   *
   * @return true if exists
   */
  private static boolean hasSchemaObject(DatabaseWrapper db, String type, String name) {
    try (Cursor cursor = db.query("sqlite_master", ArrayUtils2.toStrings(new String[]{}), "type = ? AND name = ?",
        ArrayUtils2.toStrings(new String[]{type, name}), null, null, null)) {
      return cursor.moveToFirst();
    }
  }

  /**
   * Копирует данные из таблицы во временную таблицу TEMP выборкой newSelect.
   */
  private static void copyIntoTemp(DatabaseWrapper db, String tableName,
                                   String[] newSelect) {
    db.execSql(
        "INSERT INTO TEMP " + SqlFragments.selectClause(newSelect)
            + " FROM " + tableName);
  }

  private static void copyIntoTempReplacing(DatabaseWrapper db, String tableName, String[] newSelect) {
    db.execSql(
        "INSERT OR REPLACE INTO TEMP " + SqlFragments.selectClause(newSelect)
            + " FROM " + tableName);
  }

  private static void dropTable(DatabaseWrapper db, String tableName) {
    db.execSql("DROP TABLE " + tableName);
  }

  private static void renameTempTo(DatabaseWrapper db, String tableName) {
    db.execSql("ALTER TABLE TEMP RENAME TO " + tableName);
  }

  private static void createTempTable(DatabaseWrapper db, String spec) {
    db.execSql("CREATE TABLE TEMP (" + spec + ")");
  }

  /**
   * @return Количество записей в запросе.
   */
  public static long countRows(DatabaseWrapper db, String tableName, String where, String[] args) {
    String countQuery = "SELECT count(*) FROM " + tableName + (TextUtils.isEmpty(where) ? "" : " WHERE " + where);
    return countQuery(db, countQuery, args);
  }

  public static long countQuery(DatabaseWrapper db, String query, String[] args) {
    try (Cursor countCursor = db.rawQuery(query, args)) {
      if (countCursor != null && countCursor.moveToFirst()) {
        return countCursor.getLong(0);
      }
      return 0;
    }
  }
}
