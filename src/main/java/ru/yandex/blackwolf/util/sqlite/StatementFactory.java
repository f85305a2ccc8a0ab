/*
 * Builds CompiledStatement objects from SQL text, optionally paired with a DmlStatement.
 */
package ru.yandex.blackwolf.util.sqlite;

public interface StatementFactory {

    CompiledStatement prepare(String sql);

    CompiledStatement prepare(String sql, DmlStatement exec);
}
