/*
 * Clears a record's fields when it is marked deleted, while keeping the record row itself with its
 * DELETE mark.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordToDeleteTrigger extends TriggerStatement {

    @Override
    protected String getTriggerName() {
        return "RecordToDeleteTrigger";
    }

    @Override
    String getCreateSql() {
        // Rows whose old mark is INSERT are excluded, because RecordInsertToDeleteTrigger removes
        // those rows entirely. IS NOT also lets a NULL old mark through, and each field deletion
        // fires DeleteFieldTrigger, which removes that field's values.
        return "CREATE TRIGGER " + getTriggerName() +
                " BEFORE " +
                "UPDATE ON record FOR EACH ROW " +
                " WHEN " +
                " OLD.internal_change_type IS NOT \"" + RecordChangeType.INSERT +"\" "
                + " AND " +
                " NEW.internal_change_type IS \"" +
                RecordChangeType.DELETE + "\" " +
                " BEGIN " +
                " DELETE FROM "+ "field" +
                " WHERE " + "record_id" + " = "
                + " OLD." + "record_id" +
                " AND " + "collection_id" + " = "
                + " OLD." + "collection_id" +
                "; END;";
    }
}
