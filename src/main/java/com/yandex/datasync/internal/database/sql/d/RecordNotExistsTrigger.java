/*
 * Rejects changing a record's mark from DELETE to UPDATE, reporting the RECORD_NOT_EXISTS code.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.database.sql.DatabaseErrors;
import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordNotExistsTrigger extends TriggerStatement {

    private String getErrorMessage() {
        return String.format("datatasync_error_code:%s",
                DatabaseErrors.RECORD_NOT_EXISTS.name());
    }

    @Override
    protected String getTriggerName() {
        return "RecordNotExistsTrigger";
    }

    @Override
    String getCreateSql() {
        // The BEFORE timing and exact IS matches mean the row is never written. RAISE(FAIL) ends
        // the statement with datatasync_error_code: followed by the code name as its message.
        return "CREATE TRIGGER " + getTriggerName() +
                " BEFORE " +
                "   UPDATE ON record FOR EACH ROW " +
                " WHEN " +
                " OLD.internal_change_type IS \"" + RecordChangeType.DELETE +"\" "
                + " AND " +
                " NEW.internal_change_type IS \"" +
                RecordChangeType.UPDATE + "\" " +
                " BEGIN " +
                " SELECT RAISE(FAIL, '" + getErrorMessage() + "'); "
                + "END;";
    }
}
