/*
 * Turns a delete on value_view into a list-item removal that keeps the positions under the same
 * parent gap-free.
 */
package com.yandex.datasync.internal.database.sql.d;

public class ListItemDeleteTrigger extends TriggerStatement {
    @Override
    String getTriggerName() {
        return "ListItemDeleteTrigger";
    }

    @Override
    String getCreateSql() {
        // Every value with the deleted row's parent_id and list_position is removed, and then the
        // later siblings move down by one. For example, deleting position 2 from positions 0 to 4
        // leaves positions 0 to 3, with the old 3 and 4 now at 2 and 3.
        return "CREATE TRIGGER " + getTriggerName() +
                " " +
                "INSTEAD OF DELETE ON value_view BEGIN " +
                " DELETE FROM " +
                "value" +
                " WHERE " +
                "list_position" + " = " + "OLD." + "list_position" +
                " AND " +
                "parent_id" + " = " + "OLD." + "parent_id" +
                "; " +
                " UPDATE " +
                "value" +
                " SET " +
                "list_position" + " = " + "list_position" + "-1 " +
                " WHERE " +
                "list_position" + " > " + "OLD." + "list_position" +
                " AND " +
                "parent_id" + " = " + "OLD." + "parent_id" +
                "; " +
                " END; ";

    }
}
