/*
 * Defines the OPERATIONS table schema and its migration for the SQL open helper. onCreate builds
 * the current table, including responseCode. onUpgrade adds that column for databases older than
 * version 2. onOpen does nothing here, but OperationsDatabase extends it to seed its counter.
 */
package ru.yandex.blackwolf.operation;

import ru.yandex.blackwolf.sql.DatabaseWrapper;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.sql.SqlTableHelper;

class OperationsSchemaCallback implements SqlOpenHelper.OpenHelperCallback
{
    private void addResponseCodeColumn(DatabaseWrapper db)
    {
        // Checked first, so running the migration on a table that already has the column does
        // nothing instead of issuing a duplicate ALTER.
        if (!SqlTableHelper.columnExists(db, "OPERATIONS", "responseCode")) {
            // DEFAULT 0 gives existing rows a value, which the NOT NULL constraint requires.
            String sql = "ALTER TABLE OPERATIONS ADD COLUMN responseCode INTEGER DEFAULT 0 NOT NULL";
            db.execSql(sql);
        }
    }

    @Override
    public void onCreate(DatabaseWrapper db)
    {
        String sql =
                "CREATE TABLE OPERATIONS (" +
                        "_id INTEGER PRIMARY KEY, " +

                        "statusCheckId TEXT, " +
                        "path TEXT, " +
                        "state INTEGER NOT NULL, " +
                        "type INTEGER NOT NULL, " +
                        "added INTEGER NOT NULL, " +
                        "attempts INTEGER NOT NULL, " +
                        "responseCode INTEGER NOT NULL" +
                        ")";

        db.execSql(sql);
    }

    @Override
    public void onUpgrade(DatabaseWrapper db, int oldVersion, int newVersion)
    {
        if (oldVersion < 2) {
            addResponseCodeColumn(db);
        }
    }

    @Override
    public void onOpen(DatabaseWrapper db)
    {

    }

}
