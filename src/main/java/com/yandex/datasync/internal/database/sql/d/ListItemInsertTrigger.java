/*
 * Turns an insert on value_view into a list insertion: the siblings are shifted to open a slot,
 * and the new value is then written into the value table.
 */
package com.yandex.datasync.internal.database.sql.d;

public class ListItemInsertTrigger extends TriggerStatement {
    @Override
    String getTriggerName() {
        return "ListItemInsertTrigger";
    }

    @Override
    String getCreateSql() {
        // The shift runs before the insert so that the new row does not move with its siblings.
        // Every value with the same parent_id at or after NEW.list_position goes up by one. For
        // example, inserting at 1 into positions 0, 1, 2 moves 1 and 2 to 2 and 3, and the new
        // value takes 1. Because the match uses =, a NULL parent_id matches no rows and shifts
        // nothing.
        return "CREATE TRIGGER " + getTriggerName() +
                " " +
                "INSTEAD OF INSERT ON value_view BEGIN " +
                " UPDATE " +
                "value" +
                " SET " +
                "list_position" + " = " +
                "list_position" + " +1 " +
                " WHERE " +
                "(NEW." + "list_position" + " <= " + "list_position" +
                " AND " +
                "NEW." + "parent_id" + " = " + "parent_id" +
                ");" +
                " INSERT INTO " +
                "value(" +
                "type" + " ," +
                "value" + " ," +
                "internal_field_id" + " ," +
                "parent_id" + " ," +
                "list_position" + " ," +
                "list_position_original" + " ," +
                "internal_change_type" +
                ")" +
                " VALUES (" +
                "NEW." + "type" + " ," +
                "NEW." + "value" + " ," +
                "NEW." + "internal_field_id" + " ," +
                "NEW." + "parent_id" + " ," +
                "NEW." + "list_position" + " ," +
                "NEW." + "list_position_original" + " ," +
                "NEW." + "internal_change_type" + ")" +
                ";" +
                "END;";
    }
}
