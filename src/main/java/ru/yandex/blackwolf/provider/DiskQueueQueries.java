/*
 * Builds ContentRequest objects for the disk/with_queue path. Each selection filters on ETIME
 * using boundaries from a DateWindow. The boundaries are computed in the constructor and again by
 * refresh, so requests use the window as of the last refresh. Each selection is joined with
 * DiskQueries.CHILD_CLAUSE and gets owner and the escaped account id as its last two arguments.
 * The account id is read when each request is built, so setAccountId should come first.
 */
package ru.yandex.blackwolf.provider;

import ru.yandex.blackwolf.sql.SqlFragments;

public class DiskQueueQueries {
  private final DateWindow source;
  private final String owner;
  private String accountId;

  public DiskQueueQueries(DateWindow source, String owner) {
    this.source = source;
    this.owner = owner;
    source.updateWindows();
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public ContentRequest queryFromTime() {
    return buildQuery("ETIME >= ?", source.todayStartMillis());
  }

  public ContentRequest queryLastWindow() {
    return queryByTimeRange(source.yesterdayStartMillis(), source.todayStartMillis());
  }

  public ContentRequest queryPreviousWindow() {
    return queryByTimeRange(source.fiveDaysAgoMillis(), source.yesterdayStartMillis());
  }

  public ContentRequest queryEarlierWindow() {
    // Each range is half-open, from inclusive and to exclusive. The earlier window covers month
    // start up to five days ago.
    return queryByTimeRange(source.monthStartMillis(), source.fiveDaysAgoMillis());
  }

  public ContentRequest queryPendingFiles() {
    // Takes no time arguments, so only owner and the account id are bound.
    return buildQuery("IS_DIR = 0 AND ETIME = 0");
  }

  public ContentRequest queryYearMonthCounts() {
    ContentRequest req = buildQuery("ETIME < ? AND ETIME != 0", source.monthStartMillis());
    // Replaces the default columns with YEAR_MONTH and its row count. Rows are grouped per month,
    // newest first, and limited to rows before the month start that have a non-zero ETIME.
    req.setColumns(new String[]{"YEAR_MONTH, count(*)"});
    req.setGroupBy("YEAR_MONTH");
    req.setOrderBy("YEAR_MONTH DESC");
    return req;
  }

  public void refresh() {
    source.updateWindows();
  }

  public long getSourceTimestamp() {
    return source.nowMillis();
  }

  private ContentRequest buildQuery(String query, Object... selectionArgs) {
    ContentRequest req = new ContentRequest(DiskItemCursor.class, "disk/with_queue");
    req.setColumns(SqlFragments.COUNT_ALL_COLUMNS);
    req.setSelection(query + " AND " + DiskQueries.CHILD_CLAUSE);
    // The given arguments are followed by the owner and the escaped account id
    int argCount = selectionArgs.length;
    // With one time argument the array is [time, owner, escapedAccount]. Binding is positional, so
    // CHILD_CLAUSE receives the last two values.
    Object[] allArgs = new Object[argCount + 2];
    System.arraycopy(selectionArgs, 0, allArgs, 0, argCount);
    allArgs[argCount] = owner;
    allArgs[argCount + 1] = DiskQueries.toLowerEscaped(accountId);
    req.setSelectionArgsFromObjects(allArgs);
    return req;
  }

  private ContentRequest queryByTimeRange(long from, long to) {
    // The upper bound is passed first to match the placeholder order. queryLastWindow therefore
    // selects yesterdayStart <= ETIME < todayStart.
    return buildQuery("ETIME < ? AND ETIME >= ?", to, from);
  }
}
