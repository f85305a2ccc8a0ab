/*
 * Rejects an update that marks an already deleted record as deleted again, before the row changes.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.database.sql.DatabaseErrors;
import com.yandex.datasync.internal.model.RecordChangeType;

public class DeleteDeletedRecordTrigger extends TriggerStatement {

    private String getErrorMessage() {
        return String.format("datatasync_error_code:%s",
                DatabaseErrors.RECORD_NOT_EXISTS.name());
    }

    @Override
    String getTriggerName() {
        return "DeleteDeletedRecordTrigger";
    }

    @Override
    String getCreateSql() {
        // LIKE ignores ASCII case, unlike an IS match. RAISE(FAIL) ends the UPDATE with
        // datatasync_error_code: followed by the RECORD_NOT_EXISTS name as its message.
        return "CREATE TRIGGER " + getTriggerName() +
                " BEFORE " +
                "   UPDATE ON record FOR EACH ROW " +
                " WHEN " +
                " OLD.internal_change_type LIKE \"" + RecordChangeType.DELETE + "\" " +
                " AND " +
                " NEW.internal_change_type LIKE \"" + RecordChangeType.DELETE + "\" " +
                " BEGIN " +
                " SELECT RAISE(FAIL, '" + getErrorMessage() + "'); "
                + "END;";
    }
}
