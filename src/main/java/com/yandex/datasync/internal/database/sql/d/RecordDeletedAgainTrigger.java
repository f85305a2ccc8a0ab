/*
 * Rejects an update that leaves a record marked DELETE when it already was, reporting the
 * RECORD_ALREADY_EXISTS code.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.database.sql.DatabaseErrors;
import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordDeletedAgainTrigger extends TriggerStatement {

    private String getErrorMessage() {
        return String.format("datatasync_error_code:%s",
                DatabaseErrors.RECORD_ALREADY_EXISTS.name());
    }

    @Override
    protected String getTriggerName() {
        return "RECORD_SET_INSERT_CHANGE_TYPE";
    }

    @Override
    String getCreateSql() {
        // Runs AFTER the row update and uses IS, which is an exact match. RAISE(FAIL) ends the
        // UPDATE statement with datatasync_error_code: followed by the code name.
        return "CREATE TRIGGER " + getTriggerName() +
                " AFTER " +
                "   UPDATE ON record FOR EACH ROW " +
                " WHEN " +
                " OLD.internal_change_type IS \"" + RecordChangeType.DELETE +"\" "
                + " AND " +
                " NEW.internal_change_type IS \"" +
                RecordChangeType.DELETE + "\" " +
                " BEGIN " +
                " SELECT RAISE(FAIL, '" + getErrorMessage() + "'); "
                + "END;";
    }
}
