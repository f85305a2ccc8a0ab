/*
 * Blocks inserting a record as new while a live row for the same record and collection exists, so
 * the table's REPLACE rule cannot overwrite that row.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.database.sql.DatabaseErrors;
import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordInsertAlreadyExistsTrigger extends TriggerStatement {

    /**
     * Counts matching rows whose change type is not DELETE; IS NOT also counts rows with a NULL
     * change type.
     */
    private String getExistingCountSql() {
        return
                "SELECT count() FROM record" +
                        " WHERE collection_id = NEW.collection_id AND record_id = " +
                        "NEW.record_id" +
                        " AND internal_change_type IS NOT \"" +
                        RecordChangeType.DELETE + "\" "
                ;
    }


    private String getErrorMessage() {
        return String.format("datatasync_error_code:%s",
                DatabaseErrors.RECORD_ALREADY_EXISTS.name());
    }

    @Override
    protected String getTriggerName() {
        return "RecordInsertAlreadyExistsTrigger";
    }

    @Override
    String getCreateSql() {
        // Only rows inserted with change type INSERT are checked. For example, an existing row
        // marked UPDATE makes the count 1, so the insert fails with RECORD_ALREADY_EXISTS. An
        // existing row marked DELETE gives 0, so the insert goes ahead and replaces that row.
        return "CREATE TRIGGER " + getTriggerName() +
                " BEFORE " +
                "   INSERT ON record FOR EACH ROW " +
                " WHEN " +
                " NEW.internal_change_type IS \"" +
                RecordChangeType.INSERT + "\" " +
                " AND " +
                "(" +
                getExistingCountSql() +
                ")"
                +"  <> 0 " +
                "BEGIN " +
                " SELECT RAISE(FAIL, '" + getErrorMessage() + "'); "
                + "END;";
    }
}
