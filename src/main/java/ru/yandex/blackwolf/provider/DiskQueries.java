/*
 * Assembles ContentRequest objects for the disk, feed and queue tables from shared SQL fragments.
 * Each request carries a table qualifier, a selection with ? placeholders, arguments in
 * placeholder order, optional columns and ordering, and a cursor class with a discoverer string.
 * buildSortedRequest and buildRankSubquery turn a sort order into SQL that counts the rows placed
 * before a given item, which gives that item's position. Arguments must follow the order in which
 * their placeholders appear in the final statement.
 */
package ru.yandex.blackwolf.provider;

import android.database.DatabaseUtils;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.sql.SqlFragments;
import ru.yandex.blackwolf.sql.SqlTableHelper;
import ru.yandex.blackwolf.util.ArrayUtils2;
import ru.yandex.util.FilePath;

public final class DiskQueries {

    /**
     * The MARKED code is built into the SQL text, so this clause takes no bound argument.
     */
    final static String OFFLINE_CLAUSE = "OFFLINE_MARK = "
            + FileItem.OfflineMark.MARKED.getCode();

    /**
     * Holds one placeholder wrapped in % for a substring LIKE match. The bound value must already
     * be lowercased and escaped, as toLowerEscaped does.
     */
    private static final String NAME_PATTERN_CLAUSE = "DISPLAY_NAME_TOLOWER"
            + SqlTableHelper.toLikeClause("%?%");

	/**
	 * Has two placeholders, parent first and name pattern second, and diskWithQueueRequest binds
	 * its arguments in that order.
	 */
	final static String CHILD_CLAUSE = "PARENT = ? AND "
			+ NAME_PATTERN_CLAUSE;

    public static final String MEDIA_CLAUSE = "MEDIA_TYPE"
            + SqlFragments.varargValues(new String[]{"video", "image"});

    /**
     * The order sets priority in buildRankSubquery: FRACTION is compared first, and later columns
     * only break ties.
     */
    final static String[] RANK_COLUMNS = new String[]{"FRACTION",
            "FIRST_FRACTION_ORDER",
            "SERVER_ORDER"};

    static String toLowerEscaped(String pattern) {
        // A null filter is bound as an empty string. Other text is lowercased before escapeLike,
        // so it can match the lowercased name column.
        return pattern == null ? "" : SqlTableHelper.escapeLike(pattern.toLowerCase());
    }

    // Subquery counting the rows that are ordered before the outer row by the given rank columns
    static String buildRankSubquery(String table, String outerTable, String[] rankColumns,
                                         String extraCondition) {
        // For columns A, B, C and outer table v the loop yields A < v.A OR (A = v.A AND B < v.B)
        // OR (A = v.A AND B = v.B AND C < v.C), with tail collecting the equalities of earlier
        // columns. rankColumns needs at least one entry, or result stays null.
        String result = null;
        String tail = null;
        for (String column : rankColumns) {
            result = (result == null ? "" : result + " OR (" + tail + " AND ")
                    + column + " < " + outerTable + "." + column;
            String prefix;
            if (tail == null) {
                prefix = "";
            } else {
                result = result + ")";
                prefix = tail + " AND ";
            }
            tail = prefix + column + " = " + outerTable + "." + column;
        }
        // The extra condition is ANDed outside the parentheses so it limits every branch, for
        // example to one BLOCK_ID.
        if (extraCondition != null) {
            result = extraCondition + " AND (" + result + ")";
        }
        // Counting the rows strictly before the outer row gives a zero-based rank, exposed as the
        // column rank.
        return "(SELECT " + SqlFragments.countOf("")
                + " FROM (SELECT rowid FROM " + table + SqlFragments.toSql("t")
                + " WHERE " + result + ")" + ")" + SqlFragments.toSql("rank");
    }

    /**
     * Requests the rows of one feed block, with the id bound in its string form.
     */
    public static ContentRequest feedBlockRequest(long id) {
        ContentRequest request = new ContentRequest(DiskItemCursor.class, "ru.yandex.blackwolf.feed");
        request.setQualifier("FEED_LOADED_BLOCK_ITEMS");
        request.setSelection("BLOCK_ID = ?");
        String[] selectionArgs = ArrayUtils2.toStrings(new Object[]{id});
        request.setSelectionArgs(selectionArgs);
        return request;
    }

    public static ContentRequest feedBlockItemsRequest(long id, FilePath path) {
        ContentRequest request = new ContentRequest(null, null);
        String outerTable = "v";
        request.setQualifier("FEED_LOADED_BLOCK_ITEMS"
                + SqlFragments.toSql(outerTable));
        // The rank subquery's BLOCK_ID placeholder sits in the column list, which comes before the
        // WHERE clause in the statement.
        request.setColumns(new String[]{buildRankSubquery("FEED_LOADED_BLOCK_ITEMS",
                outerTable, RANK_COLUMNS,
                "BLOCK_ID = ? ")});
        request.setSelection("BLOCK_ID = ? "
                + " AND PARENT =? AND NAME = ?");
        // Arguments follow placeholder order: id for the subquery, then id, parent and name for
        // the selection. The argument names mirror that order.
        request.setSelectionArgsFromObjects(id, id, path.getParent(), path.getName());
        request.setArgumentNames("BLOCK_ID", "BLOCK_ID",
                "PARENT", "NAME");
        return request;
    }

    public static ContentRequest directoriesRequest(String parent, String filter) {
        final String selection = "IS_DIR = 1 AND " + CHILD_CLAUSE;
        return diskWithQueueRequest(parent, selection, filter);
    }

    public static ContentRequest mediaFilesRequest(String parent, String sortBy, String filter) {
		final String selection = CHILD_CLAUSE + " AND IS_DIR"
				+ " = 0 AND " + MEDIA_CLAUSE;
        ContentRequest request =  diskWithQueueRequest(parent, selection, filter);
        request.setOrderBy(sortBy);
        return request;
    }

    public static ContentRequest diskAndQueueRequest(ContentRequest diskRequest,
                                                     String sortBy, FilePath selectionPath, boolean excludeAuthorized, boolean fullSelection) {
        // Reuses the disk request's selection and arguments against DISK_AND_QUEUE, then wraps the
        // result in a request that counts positions.
        String jointSelection = diskRequest.getSelection();
        if (!fullSelection) {
            String dirPrefix = "IS_DIR = 1 AND ";
            // Without fullSelection the directory-only prefix is removed, so "IS_DIR = 1 AND
            // PARENT = ? AND ..." becomes " PARENT = ? AND ..." and files are admitted too. No
            // placeholder is removed, so the arguments still line up.
            jointSelection = jointSelection.replaceAll(dirPrefix.trim(), "");
        }
        String[] jointSelectionArgs = diskRequest.getSelectionArgs();
        ContentRequest request = new ContentRequest(null, null);
        request.setQualifier("DISK_AND_QUEUE");
        request.setOrderBy(sortBy);
        request.setSelection(jointSelection);
        request.setSelectionArgs(jointSelectionArgs);
        // This goes into the inner lookup of the target row, so with excludeAuthorized the target
        // must have a state other than -1.
        String condition = excludeAuthorized ? " AND state != -1" : "";
        return buildSortedRequest(request, selectionPath, condition);
    }

    public static ContentRequest sortedRequest(ContentRequest request, FilePath selectionPath) {
        return buildSortedRequest(request, selectionPath, "");
    }

    /**
     * Counts the rows of the table, aliased firstTable, that match the request's filter and sort
     * at or before the target row. The target is found by parent and name as secondTable with
     * LIMIT 1, and the count is its position in the sorted list.
     */
    private static ContentRequest buildSortedRequest(ContentRequest request, FilePath selectionPath, String condition) {
        String tableName = request.getQualifier();
        String selection = request.getSelection();
        String sortBy = request.getOrderBy();
        String outer = "DISPLAY_NAME_TOLOWER";
        final String alias = "firstTable";
        // Both aliases have these four columns, so they are prefixed with firstTable to make the
        // filter apply to the counted rows. PARENT needs no prefix because secondTable does not
        // select it.
        if (selection != null) {
            selection = "(" + selection;
            selection = qualifyColumn(selection, alias, "DISPLAY_NAME_TOLOWER");
            selection = qualifyColumn(selection, alias, "ETIME");
            selection = qualifyColumn(selection, alias, "IS_DIR");
            selection = qualifyColumn(selection, alias, "LAST_MODIFIED");
            // The sort-order test is appended after the parenthesised filter so its OR branches
            // cannot mix with the filter's terms.
            selection += ") AND " + orderCondition(sortBy);
        } else {
            selection = orderCondition(sortBy);
        }
        ContentRequest sortedRequest = new ContentRequest(DiskItemCursor.class, null);
        sortedRequest.setQualifier(tableName + " " + alias + ", (" + SqlFragments.selectClause(new String[]{
                "IS_DIR",
                "LAST_MODIFIED",
                "ETIME",
                outer})
                    + " FROM " + tableName + " WHERE PARENT = ?"
                + condition + " AND NAME = ?"
                + SqlFragments.COLLATE_CLAUSE + " LIMIT 1) secondTable");
        sortedRequest.setColumns(SqlFragments.COUNT_ALL_COLUMNS);
        sortedRequest.setSelection(selection);
        // The parent path and name bind the inner lookup, whose placeholders appear in the FROM
        // clause, ahead of the filter's placeholders in WHERE.
        sortedRequest.setSelectionArgs(DatabaseUtils.
                appendSelectionArgs(ArrayUtils2.toStrings(selectionPath.getParentPath(), selectionPath.getName()), request.getSelectionArgs()));
        return sortedRequest;
    }

    public static ContentRequest offlineFilesRequest(String filter) {
        String selection = OFFLINE_CLAUSE + " AND " + NAME_PATTERN_CLAUSE + " AND "
				+ "IS_DIR = 0 AND " + MEDIA_CLAUSE;
        return diskRequest(filter, selection);
    }

    public static ContentRequest filesRequest(String parent, String filter) {
        final String selection = "IS_DIR = 0 AND " + CHILD_CLAUSE;
        return diskWithQueueRequest(parent, selection, filter);
    }

    public static ContentRequest mediaFilesOrderedRequest(String parent, String sortBy, String filter) {
        final String selection = CHILD_CLAUSE + " AND IS_DIR = 0 AND " + MEDIA_CLAUSE;
        ContentRequest request = diskWithQueueRequest(parent, selection, filter);
        request.setOrderBy(sortBy);
        return request;
    }

    /**
     * Returns an SQL test that holds when a firstTable row sorts at or before the secondTable row
     * under sortBy. sortBy must not be null, and keys are found by substring, so
     * DISPLAY_NAME_TOLOWER counts as NAME.
     */
    private static String orderCondition(String sortBy) {
        final String oldOuter = "firstTable.";
        final String oldInner = "secondTable.";
        boolean orderByName = sortBy.contains("NAME");
        boolean orderByETime = sortBy.contains("ETIME");
        boolean orderByIsDir = sortBy.contains("IS_DIR");
        boolean orderByLastModified = sortBy.contains("LAST_MODIFIED");
        String result;
        // Branches run from most to fewest matched keys, so "IS_DIR DESC, DISPLAY_NAME_TOLOWER"
        // reaches the IS_DIR-and-name branch rather than the name-only one.
        if (orderByIsDir && orderByLastModified && orderByName) {
            result =
                    "("
                            + oldOuter
                            + "IS_DIR"
                            + " > "
                            + oldInner
                            + "IS_DIR" + " OR " + oldOuter + "LAST_MODIFIED" + " > " + oldInner + "LAST_MODIFIED"
                            + " OR " + oldOuter + "IS_DIR" + " = " + oldInner + "IS_DIR"
                            + " AND " + oldOuter + "LAST_MODIFIED" + " = " + oldInner + "LAST_MODIFIED"
                            + " AND " + oldOuter + "DISPLAY_NAME_TOLOWER" + " <= " + oldInner
                            + "DISPLAY_NAME_TOLOWER"
                            + SqlFragments.COLLATE_CLAUSE + ")";
        } else if (orderByLastModified && orderByName) {
            result =
                    "("
                            + oldOuter + "LAST_MODIFIED" + " > " + oldInner + "LAST_MODIFIED"
                            + " OR " + oldOuter + "LAST_MODIFIED" + " = " + oldInner + "LAST_MODIFIED"
                            + " AND " + oldOuter + "DISPLAY_NAME_TOLOWER" + " <= " + oldInner
                            + "DISPLAY_NAME_TOLOWER"
                            + SqlFragments.COLLATE_CLAUSE + ")";
        } else if (orderByETime && orderByName) {
            // Directories rank before files. Directories are ordered by name only, and files by
            // greater ETIME first and then by name.
            result =
                    "("
                            + oldOuter + "IS_DIR" + " > " + oldInner + "IS_DIR"
                            + " OR "
                                + oldOuter + "IS_DIR" + " = " + oldInner + "IS_DIR" + " AND "
                                + oldOuter + "IS_DIR" + " = 1"
                                    + " AND "
                                    + oldOuter + "DISPLAY_NAME_TOLOWER" + " <= " + oldInner + "DISPLAY_NAME_TOLOWER"
                                    + SqlFragments.COLLATE_CLAUSE
                            + " OR "
                                + oldOuter + "IS_DIR" + " = " + oldInner + "IS_DIR" + " AND "
                                + oldOuter + "IS_DIR" + " = 0"
                                    + " AND "
                                    + "("
                                        + oldOuter + "ETIME" + " > " + oldInner + "ETIME"
                                    + " OR "
                                    + oldOuter + "ETIME" + " = " + oldInner + "ETIME"
                                    + " AND "
                                        + oldOuter + "DISPLAY_NAME_TOLOWER" + " <= " + oldInner + "DISPLAY_NAME_TOLOWER"
                                        + SqlFragments.COLLATE_CLAUSE
                                    + ")"
                            + ")";
        } else if (orderByIsDir && orderByName) {
            result =
                    "("
                            + oldOuter + "IS_DIR" + " > " + oldInner + "IS_DIR"
                                + " OR "
                                + oldOuter + "IS_DIR" + " = " + oldInner + "IS_DIR"
                                    + " AND "
                                    + oldOuter + "DISPLAY_NAME_TOLOWER"
                                    + " <= "
                                    + oldInner + "DISPLAY_NAME_TOLOWER"
                                    + SqlFragments.COLLATE_CLAUSE
                            + ")";
        } else if (orderByName) {
            result = "(" + oldOuter + "DISPLAY_NAME_TOLOWER"
                    + " <= " + oldInner + "DISPLAY_NAME_TOLOWER" + SqlFragments.COLLATE_CLAUSE
                    + ")";
        } else {
            // A sortBy without NAME yields null.
            result = null;
        }
        return result;
    }

    /**
     * Prefixes each occurrence of the name that is followed by a space, so "(IS_DIR = 1" becomes
     * "( firstTable.IS_DIR = 1". A name followed directly by = or ) is left unprefixed.
     */
    private static String qualifyColumn(String selection, String firstTable, String columnName) {
        return selection.replaceAll(columnName+" ", " "+firstTable+"."+columnName+" ");
    }

    private static ContentRequest diskRequest(String filter, String selection) {
        final String cursorDiscoverer = "disk";
        // Binds only the filter, so the selection must hold exactly one placeholder, and results
        // use DiskDatabase.sortOrder.
        ContentRequest request = new ContentRequest(DiskItemCursor.class, cursorDiscoverer);
        request.setQualifier("DISK");
        request.setSelection(selection);
        request.setSelectionArgs(new String[]{toLowerEscaped(filter)});
        request.setOrderBy(DiskDatabase.sortOrder);
        return request;
    }

    private static ContentRequest diskWithQueueRequest(String parent, String selection, String filter) {
        final String cursorDiscoverer = "disk/with_queue";
        // Reads rows through QueueItemCursor and leaves ordering unset unless the caller sets it.
        ContentRequest request = new ContentRequest(QueueItemCursor.class, cursorDiscoverer);
        request.setQualifier("DISK");
        request.setSelection(selection);
        request.setSelectionArgs(parent, toLowerEscaped(filter));
        return request;
    }
}
