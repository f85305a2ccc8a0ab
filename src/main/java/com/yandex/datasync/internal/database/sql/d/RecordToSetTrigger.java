/*
 * Before any update that marks a record SET, whatever its old mark, deletes all of the record's
 * field rows, and through DeleteFieldTrigger their values, so the set starts from a record with no
 * fields.
 */
package com.yandex.datasync.internal.database.sql.d;

import com.yandex.datasync.internal.model.RecordChangeType;

public class RecordToSetTrigger extends TriggerStatement {
    @Override
    String getTriggerName() {
        return "RecordToSetTrigger";
    }

    @Override
    String getCreateSql() {
        return "CREATE TRIGGER " + getTriggerName() +
                " BEFORE  UPDATE ON record FOR EACH ROW " +
                " WHEN " +
                " NEW.internal_change_type IS \"" + RecordChangeType.SET +"\" "
                + " BEGIN " +
                " DELETE FROM " +
                "field" +
                " WHERE " +
                "collection_id" + " = " + "OLD." + "collection_id" +
                " AND " + "record_id" +
                " = " + "OLD." + "record_id"  +
                "; END;";

    }
}
