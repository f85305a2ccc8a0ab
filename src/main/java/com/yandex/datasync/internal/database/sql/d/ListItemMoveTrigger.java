/*
 * Builds INSTEAD OF UPDATE triggers on value_view that move one list item to a new position among
 * the values sharing its parent_id. getCreateSql runs three statements in order: it parks the
 * moving row with a NULL position, shifts the siblings the item passes over, and then puts the
 * parked row at the target. Subclasses supply the direction-specific WHEN condition and shift
 * statement.
 */
package com.yandex.datasync.internal.database.sql.d;

public abstract class ListItemMoveTrigger extends TriggerStatement {

    /**
     * A NULL position never falls inside a BETWEEN range, so parking the moving row at NULL keeps
     * the shift step from touching it.
     */
    private String clearListPosition() {
        return
                " UPDATE " +
                        "value" +
                        " SET " +
                        "list_position" + " = NULL" +
                        " WHERE " +
                        "list_position" + " = " + "OLD." + "list_position" +
                        " AND " +
                        "parent_id" + " = " + "OLD." + "parent_id" +
                        ";";
    }

    abstract String getShiftSql();

    /**
     * Finds the parked row by its NULL position and parent, sets the target position, and copies
     * the new change type. This relies on the parked row being the only NULL-positioned row under
     * that parent.
     */
    private String restoreListPosition() {
        return
                " UPDATE " +
                        "value" +
                        " SET " +
                        "list_position" + " = " + "NEW." + "list_position" +
                        "," + "internal_change_type" + " =  " +
                        "NEW." + "internal_change_type" +
                        " WHERE " +
                        "list_position" + " IS NULL" +
                        " AND " +
                        "parent_id" + " = " + "OLD." + "parent_id" +
                        ";";
    }

    @Override
    String getCreateSql() {
        // The trigger fires only for updates that name list_position and only when getCondition
        // holds. If neither subclass's condition holds, neither trigger's statements run.
        return "CREATE TRIGGER " + getTriggerName() +
                " INSTEAD OF UPDATE OF " + "list_position" + " ON " + "value_view" +
                " WHEN " + getCondition() + " BEGIN " +
                clearListPosition() + getShiftSql() + restoreListPosition() + " END; ";
    }

    abstract String getCondition();

    /**
     * Move toward a higher position. The target must lie between old+1 and the number of items
     * with that parent minus one.
     */
    public static class ListItemMoveUpTrigger extends ListItemMoveTrigger {

        @Override
        String getTriggerName() {
            return "ListItemMoveUpTrigger";
        }

        @Override
        String getCondition() {
            // COUNT() over value_view rows with the same parent, minus one, is the last position.
            // For example, with five items and OLD 1, NEW must be between 2 and 4.
            return "NEW." + "list_position" + " BETWEEN " +
                    "OLD." + "list_position" + " +1 " +
                    " AND " +
                    " (SELECT COUNT() FROM " + "value_view" +
                    " WHERE " + "OLD." + "parent_id" + " = "
                    + "parent_id" + ") -1 ";
        }

        @Override
        String getShiftSql() {
            // Items between the old and new positions slide down by one. Moving 1 to 3 in
            // positions 0 to 4 parks 1, turns 2 and 3 into 1 and 2, and then sets the parked row
            // to 3.
            return " UPDATE " + "value" +
                    " SET " +
                    "list_position" + " = " + "list_position" + " -1 " +
                    " WHERE " +
                    "parent_id" + " = " + "OLD." + "parent_id" +
                    " AND " +
                    "list_position" + " BETWEEN " + "OLD." + "list_position" +
                    " +1 " +
                    " AND " + "NEW." + "list_position" + "; ";
        }
    }

    /**
     * The constructor is private, so only the nested trigger classes can extend this class.
     */
    private ListItemMoveTrigger() {
    }

    public static class ListItemMoveDownTrigger extends ListItemMoveTrigger {

        @Override
        String getTriggerName() {
            return "ListItemMoveDownTrigger";
        }

        @Override
        String getCondition() {
            // Accepts any lower target, from 0 up to one below the old position.
            return "NEW." + "list_position" + " BETWEEN " +
                    " 0 " +
                    " AND " +
                    "OLD." + "list_position" + " -1 ";
        }

        @Override
        String getShiftSql() {
            // The range includes OLD, but that row is NULL by now and is skipped. Moving 3 to 1
            // parks 3, turns 1 and 2 into 2 and 3, and then sets the parked row to 1.
            return " UPDATE " + "value" +
                    " SET " +
                    "list_position" + " = " + "list_position" + " +1 " +
                    " WHERE " +
                    "parent_id" + " = " + "OLD." + "parent_id" +
                    " AND " +
                    "list_position" + " BETWEEN " + "NEW." + "list_position" +
                    " AND " + "OLD." + "list_position" + ";";

        }
    }
}
