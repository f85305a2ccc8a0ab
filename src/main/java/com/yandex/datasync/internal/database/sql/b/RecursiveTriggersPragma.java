package com.yandex.datasync.internal.database.sql.b;

/**
 * Turns on recursive triggers, so that rows deleted by ON CONFLICT REPLACE also fire DELETE
 * triggers. Triggers that delete or update rows in tables that have triggers of their own can then
 * fire those triggers as well.
 */
public class RecursiveTriggersPragma extends PragmaStatement{
    @Override
    public String getSql() {
        return "PRAGMA recursive_triggers = true;";
    }
}
