/*
 * Describes one sort as three strings: the server column, the server direction and an SQL ordering
 * fragment for the local database. Three orders are predefined: by name, by modification time and
 * by EXIF date. toString joins the parts with semicolons and parse splits on them, so the two
 * round-trip when no part contains a semicolon. equals compares all three parts.
 */
package ru.yandex.blackwolf;

import java.io.Serializable;

import ru.yandex.blackwolf.sql.SqlFragments;

/**
 * Sort order for remote service and DB
 *
 */
public class SortOrder
        implements Serializable {

    public static final SortOrder ASC_BY_NAME = new SortOrder(
            "name", "asc",
            "DISPLAY_NAME_TOLOWER" + SqlFragments.COLLATE_CLAUSE);

    /**
     * The server side pairs a minus-prefixed column with desc, while the database side orders by
     * LAST_MODIFIED and then by NAME, so equal times fall back to name order.
     */
    public static final SortOrder MODIFIED_DESC = new SortOrder(
            "-modified", "desc",
            "LAST_MODIFIED DESC, NAME" + SqlFragments.COLLATE_CLAUSE);

    public static final SortOrder EXIF_DATE_DESC = new SortOrder(
            "-exif.date_time", "desc",
            "ETIME DESC, NAME"
                    + SqlFragments.COLLATE_CLAUSE);

    private final String serverColumn;
    private final String serverOrder;
    private final String dbSort;

    public SortOrder(String serverColumn, String serverOrder, String dbSort) {
        this.serverColumn = serverColumn;
        this.serverOrder = serverOrder;
        this.dbSort = dbSort;
    }

    public static SortOrder parse(String fields) {
        String[] split = fields.split(";");
        // For example, "name;asc;X" gives column name, order asc and database sort X. Parts after
        // the third are ignored, and fewer than three parts (including "a;b;", whose trailing
        // empty part split drops) throw ArrayIndexOutOfBoundsException.
        return new SortOrder(split[0], split[1], split[2]);
    }

    public String getServerColumn() {
        return serverColumn;
    }

    public String getDbSort() {
        return dbSort;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SortOrder) {
            SortOrder other = (SortOrder) o;
            return serverColumn.equals(other.serverColumn)
                    && serverOrder.equals(other.serverOrder)
                    && dbSort.equals(other.dbSort);
        }
        return false;
    }

    @Override
    public String toString() {
        return serverColumn + ";" + serverOrder + ";" + dbSort;
    }
}
