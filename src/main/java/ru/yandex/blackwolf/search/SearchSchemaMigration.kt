/*
 * Creates the search storage: a refs table holding only parent and name, a view joining those refs
 * to DISK rows, and triggers that keep the refs in step when DISK rows are deleted or renamed.
 * Upgrades from versions below 34 drop all of these and rebuild them through onCreate.
 */
package ru.yandex.blackwolf.search

import ru.yandex.blackwolf.sql.DatabaseWrapper
import ru.yandex.blackwolf.sql.SqlFragments
import ru.yandex.blackwolf.sql.SqlOpenHelper

class SearchSchemaMigration : SqlOpenHelper.OpenHelperCallback {
    companion object Versions {

        internal const val V34 = 34
    }

    /**
     * IF EXISTS lets this run even when some objects are absent; onCreate then rebuilds the full
     * set.
     */
    private fun dropSearchTables(db: DatabaseWrapper) {
        db.execSql("DROP TABLE IF EXISTS SEARCH_RESULT_REFS")
        db.execSql("DROP VIEW IF EXISTS SEARCH_RESULT_ITEMS")
        db.execSql("DROP TRIGGER IF EXISTS delete_search_result_ref")
        db.execSql("DROP TRIGGER IF EXISTS update_search_result_ref")
        onCreate(db)
    }

    override fun onCreate(db: DatabaseWrapper) {
        db.execSql("CREATE TABLE SEARCH_RESULT_REFS(_id INTEGER PRIMARY KEY, parent TEXT NOT NULL, name TEXT NOT NULL)")
        db.execSql("CREATE INDEX search_result_ref_path_index ON SEARCH_RESULT_REFS (" + SqlFragments.joinColumns("parent", "name") + ")")
        // The inner join hides any ref whose DISK row is missing, so the view lists only existing
        // items.
        db.execSql("CREATE VIEW SEARCH_RESULT_ITEMS AS " + SqlFragments.selectClause("_id", "d.*") +
                " FROM SEARCH_RESULT_REFS r INNER JOIN DISK d ON r.parent = d.PARENT AND r.name = d.NAME")
        // Removes the ref when its DISK row is deleted, so the refs table does not keep dead
        // paths.
        db.execSql("CREATE TRIGGER delete_search_result_ref AFTER DELETE ON DISK BEGIN DELETE FROM SEARCH_RESULT_REFS WHERE OLD.PARENT = PARENT AND OLD.NAME = NAME; END;")
        // Rewrites the ref when a DISK row's PARENT or NAME changes, so the view still joins after
        // a move or rename.
        db.execSql("CREATE TRIGGER update_search_result_ref AFTER UPDATE  OF PARENT, NAME ON DISK BEGIN UPDATE SEARCH_RESULT_REFS SET NAME = NEW.NAME, PARENT = NEW.PARENT WHERE OLD.PARENT = PARENT AND OLD.NAME = NAME; END;")
    }

    override fun onUpgrade(db: DatabaseWrapper, oldVersion: Int, @Suppress("UNUSED_PARAMETER") newVersion: Int) {
        // search tables are recreated when upgrading from versions before 34
        if (oldVersion < V34) {
            dropSearchTables(db)
        }
    }

    override fun onOpen(db: DatabaseWrapper) {}
}
