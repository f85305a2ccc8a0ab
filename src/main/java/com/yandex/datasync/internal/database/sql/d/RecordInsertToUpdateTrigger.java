/*
 * Keeps a record marked INSERT when a later update tries to change its mark to UPDATE.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordInsertToUpdateTrigger extends TriggerStatement {

    @Override
    protected String getTriggerName() {
        return "RecordInsertToUpdateTrigger";
    }

    @Override
    String getCreateSql() {
        // The inner UPDATE fires the record update triggers again with OLD UPDATE and NEW INSERT.
        // That pair meets none of the record trigger conditions in this package, so it does not
        // loop even with recursive triggers on.
        return "CREATE TRIGGER " + getTriggerName() +
                " AFTER  " +
                " UPDATE ON record FOR EACH ROW " +
                " WHEN " +
                " OLD.internal_change_type IS \"" + RecordChangeType.INSERT +"\" "
                + " AND " +
                " NEW.internal_change_type IS \"" +
                RecordChangeType.UPDATE + "\" " +
                " BEGIN " +
                " UPDATE "+ "record" +
                " SET " + "internal_change_type"
                + " = '" + RecordChangeType.INSERT + "'" +
                " WHERE " + "record_id" + " is "
                + " OLD." + "record_id" +
                " AND " + "collection_id" + " is "
                + " OLD." + "collection_id" +
                "; END;";
    }
}
