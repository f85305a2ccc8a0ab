/*
 * Cascades record deletion: before a record row is removed, its field rows with the same record_id
 * and collection_id are deleted. Each of those deletions fires DeleteFieldTrigger, which removes
 * that field's values.
 */
package com.yandex.datasync.internal.database.sql.d;

public class DeleteRecordTrigger extends TriggerStatement {
    @Override
    String getTriggerName() {
        return "DeleteRecordTrigger";
    }

    @Override
    String getCreateSql() {
        return "CREATE TRIGGER " + getTriggerName() +
                " " +
                "BEFORE DELETE ON record FOR EACH ROW BEGIN " +
                " DELETE FROM " +
                "field" +
                " WHERE " +
                "record_id" + " = " + " OLD." + "record_id" +
                " AND " +
                "collection_id" + " = " + " OLD." + "collection_id" +
                "; END; ";

    }
}
