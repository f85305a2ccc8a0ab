/*
 * Static builders that splice SQL text from strings: aggregate wrappers, aliases, column defaults,
 * key clauses and IN lists. Arguments are pasted in unescaped except through sqlLiteral, which
 * quotes strings and passes numbers through. inListValues and varargValues route each item through
 * sqlLiteral, whereas inList and intArrayValues join items as they are. All joining uses
 * StringUtils2.join with ", ".
 */
package ru.yandex.blackwolf.sql;

import com.google.common.collect.Iterables;
import com.google.common.primitives.Ints;

import java.util.Arrays;
import java.util.Iterator;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.StringUtils2;

/**
 * Отдельные вспомогательные куски SQL-запросов.
 */
public final class SqlFragments {
  public static final String[] COUNT_ALL_COLUMNS = { "count(*)" };
  public static final String[] EMPTY_ARGS = {};
  /**
   * Empty when DebugFlags.NO_UNICODE_COLLATION is set, otherwise a suffix with a leading space so
   * it can follow a column name directly.
   */
  public static final String COLLATE_CLAUSE = DebugFlags.NO_UNICODE_COLLATION ? "" : " COLLATE UNICODE";

  public static String sumOf(String x) {
    return "SUM(" + x + ")";
  }

  public static String maxOf(String x) {
    return "MAX(" + x + ")";
  }

  public static String countOf(String x) {
    return "COUNT(" + x + ")";
  }

  public static String toSql(String str) {
    return " AS " + str;
  }

  public static String coalesce(String str1, String str2) {
    return "COALESCE" + String.format("(%s, %s)", str1, str2);
  }

  public static String integerDefaultClause(Object val) {
    return " INTEGER DEFAULT " + val;
  }

  public static String integerDefault(Object val) {
    return integerDefaultClause(val) + ", ";
  }

  public static <T> String selectClause(T... x) {
    return "SELECT " + joinArgs(x);
  }

  public static <T> String joinColumns(T... x) {
    return joinArgs(x);
  }

  public static <T> String primaryKeyClause(T... x) {
    return " PRIMARY KEY (" + joinArgs(x) + ") ";
  }

  public static String sqlLiteral(Object x) {
    if (x == null) {
      return "NULL";
    }
    if (x instanceof String) {
      String str = (String) x;
      // Single quotes are doubled, so it's becomes 'it''s'.
      return "'" + str.replace("'", "''") + "'";
    }
    if (x instanceof Number) {
      return x.toString();
    }
    // Any other type, Boolean included, is rejected instead of being stringified.
    throw new IllegalArgumentException("Don't know how to serialize " + x + " to string");
  }

  public static String inSubquery(String subquery) {
    return " IN (SELECT " + subquery + ") ";
  }

  /** The items as they are (already quoted by the caller). */
  public static String inList(Iterable<?> items) {
    return " IN (" + joinWithComma(items.iterator()) + ") ";
  }

  public static String inListValues(Iterable<?> items) {
    // Each item becomes a literal through sqlLiteral, e.g. [1, "a"] gives " IN (1, 'a') "; an item
    // of unsupported type makes the whole call throw.
    return " IN (" + joinWithComma(Iterables.transform(items, SqlFragments::sqlLiteral).iterator()) + ") ";
  }

  public static <T> String intArrayValues(int[] values) {
    return " IN (" + joinWithComma(Ints.asList(values).iterator()) + ") ";
  }

  public static String valuePlaceholders(int valuesCount) {
    if (valuesCount < 1) throw new IllegalArgumentException("valuesCount must be >= 1, but was " + valuesCount);

    StringBuilder sb = new StringBuilder();
    // Appends valuesCount - 1 copies of "?, " and then a final "?", so 3 gives " IN (?, ?, ?) ".
    for (int i = 0; i < valuesCount - 1; i++) {
      sb.append("?, ");
    }
    sb.append("?");

    return " IN (" + sb + ") ";
  }

  private static <T> String joinWithComma(Iterator<T> items) {
    return StringUtils2.join(items, ", ");
  }

  private static String joinArgs(Object[] args) {
    return StringUtils2.join(Arrays.asList(args).iterator(), ", ");
  }

  public static <T> String varargValues(T... items) {
    return inListValues(Arrays.asList(items));
  }
}
