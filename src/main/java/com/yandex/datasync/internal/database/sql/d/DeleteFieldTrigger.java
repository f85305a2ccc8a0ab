/*
 * Cascades field deletion to values: before a field row is removed, every value row whose
 * internal_field_id equals that field's _id is deleted.
 */
package com.yandex.datasync.internal.database.sql.d;

public class DeleteFieldTrigger extends TriggerStatement {
    @Override
    String getTriggerName() {
        return "DeleteFieldTrigger";
    }

    @Override
    String getCreateSql() {
        return "CREATE TRIGGER " + getTriggerName() +
                " " +
                "BEFORE DELETE ON field FOR EACH ROW BEGIN " +
                " DELETE FROM " +
                "value" +
                " WHERE " +
                "internal_field_id" + " = " + " OLD._id; END; ";

    }
}
