/*
 * Rejects changing a record's mark from SET to UPDATE, ending the UPDATE statement with the
 * SET_TO_UPDATE code.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.database.sql.DatabaseErrors;
import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordSetToUpdateTrigger extends TriggerStatement {

    private String getErrorMessage() {
        return String.format("datatasync_error_code:%s",
                DatabaseErrors.SET_TO_UPDATE.name());
    }

    @Override
    protected String getTriggerName() {
        return "RecordSetToUpdateTrigger";
    }

    @Override
    String getCreateSql() {
        // The check runs BEFORE the row is written, so the record keeps SET. Other transitions out
        // of SET are not blocked by this trigger.
        return "CREATE TRIGGER " + getTriggerName() +
                " BEFORE " +
                "   UPDATE ON record FOR EACH ROW " +
                " WHEN " +
                " OLD.internal_change_type IS \"" + RecordChangeType.SET +"\" "
                + " AND " +
                " NEW.internal_change_type IS \"" +
                RecordChangeType.UPDATE + "\" " +
                " BEGIN " +
                " SELECT RAISE(FAIL, '" + getErrorMessage() + "'); "
                + "END;";
    }
}
