/*
 * Removes a record that was inserted and is then marked deleted, instead of keeping it with a
 * DELETE mark.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordInsertToDeleteTrigger extends TriggerStatement {

    @Override
    protected String getTriggerName() {
        return "RecordInsertToDeleteTrigger";
    }

    @Override
    String getCreateSql() {
        // Runs after the row already holds DELETE and removes it by record_id and collection_id.
        // That delete fires DeleteRecordTrigger, which removes the record's fields and, through
        // DeleteFieldTrigger, their values.
        return "CREATE TRIGGER " + getTriggerName() +
                " AFTER  " +
                " UPDATE ON record FOR EACH ROW " +
                " WHEN " +
                " OLD.internal_change_type IS \"" + RecordChangeType.INSERT +"\" "
                + " AND " +
                " NEW.internal_change_type IS \"" +
                RecordChangeType.DELETE + "\" " +
                " BEGIN " +
                " DELETE FROM "+ "record" +
                " WHERE " + "record_id" + " is "
                + " OLD." + "record_id" +
                " AND " + "collection_id" + " is "
                + " OLD." + "collection_id" +
                "; END;";
    }
}
