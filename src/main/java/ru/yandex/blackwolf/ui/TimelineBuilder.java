/*
 * Splits one media cursor into consecutive timeline sections: folders from a separate cursor, then
 * today, yesterday, last 7 days, last month, one section per earlier month and finally undated
 * items. Callers configure it through the chained setters, with setContext creating the section
 * list, then call build. Each period's row count comes from a replicated count query on the data
 * source, and an OffsetCursor exposes that many rows starting where the previous period ended.
 * build returns a partial result early when the read-mode limit is hit or the loader is reset.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.database.Cursor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.loaders.FetchResult;
import ru.yandex.blackwolf.provider.DiskQueueQueries;
import ru.yandex.blackwolf.provider.QueueItemCursor;
import ru.yandex.blackwolf.replication.ContentOperations;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.OffsetCursor;
import ru.yandex.blackwolf.util.YearMonthUtils;

/**
 * Собирает секции таймлайна из курсоров папок и файлов.
 * Сборка по разделам останавливается, когда загрузчик сброшен или достигнут лимит режима чтения:
 * <ul>
 * <li>0 - до 100 элементов;</li>
 * <li>1 - до 500 элементов;</li>
 * <li>2 - без ограничения.</li>
 * </ul>
 */
public class TimelineBuilder {

    /**
     * Describes the getString call in appendSection for GetStringResourceAspect; built once in the
     * static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private final TimeLineLoader loader;

    private Context context;
    /**
     * Created only by setContext, so setContext must run before build or addSection; calling it
     * again starts an empty list.
     */
    private List<DirCursorResult2> sections;
    private Cursor folderCursor;
    private Cursor mediaCursor;
    private DirInfo dirInfo;
    private FetchResult fetchResult;
    private DiskQueueQueries dataSource;
    private ContentOperations replicationState;

    public TimelineBuilder(TimeLineLoader timeLineLoader) {
        loader = timeLineLoader;
    }

    private TimelineResult buildDefaultResult() {
        return buildResult(false);
    }

    private TimelineResult buildResult(boolean reset) {
        // A complete build passes fetchResult through. A partial one reports LOADING when
        // fetchResult is OK and keeps any other value unchanged.
        FetchResult fr = reset || fetchResult != FetchResult.OK ? fetchResult : FetchResult.LOADING;
        return new TimelineResult(dirInfo, fr, sections, reset, mediaCursor, folderCursor);
    }

    private boolean shouldContinueLoading(int readMode, int totalRead) {
        // Only media rows count toward the limit, since folders never advance the offset. Example:
        // mode 0 stops after 120 rows, mode 1 continues until 500, mode 2 stops only on loader
        // reset.
        return !loader.isReset() &&
                (readMode == 2 || (readMode == 0 && totalRead < 100)
                        || (readMode == 1 && totalRead < 500));
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TimeLineBuilder.java", TimelineBuilder.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 196);
    }

    /**
     * Returns the number of rows placed in the new section, or 0 with no section added for an
     * empty cursor; build adds this to its running offset.
     */
    public int appendSection(TimelineSection.Type type, Cursor cursor) {
        int updatedTotal = 0;
        int size = cursor.getCount();
        if (size == 0) {
            return 0;
        }

        Integer resId = (Integer) CollectionUtils2.switchOn(type, new Object[]{
                TimelineSection.Type.FOLDERS, Integer.valueOf(R.string.disk_section_name_folders),
                TimelineSection.Type.TODAY, Integer.valueOf(R.string.disk_timeline_today),
                TimelineSection.Type.YESTERDAY, Integer.valueOf(R.string.disk_timeline_yesterday),
                TimelineSection.Type.LAST_7_DAYS, Integer.valueOf(R.string.disk_timeline_7days_before),
                TimelineSection.Type.WITHOUT_DATE, Integer.valueOf(R.string.disk_timeline_without_date),
                null});
        String title = null;
        // No fixed string was picked, so the title is derived from the year-month of the cursor's
        // first row compared with that of the data source's timestamp.
        if (resId == null) {
            long currentYearMonth = YearMonthUtils.getYearMonthKey(dataSource.getSourceTimestamp());
            // Position is saved and restored so peeking at the first row leaves the cursor where
            // the caller had it.
            int oldPosition = cursor.getPosition();
            long yearMonth = cursor.moveToFirst() ?
                    YearMonthUtils.getYearMonthKey(cursor.getLong(cursor.getColumnIndex("ETIME"))) :
                    currentYearMonth;
            cursor.moveToPosition(oldPosition);
            if (TimelineSection.Type.LAST_MONTH.equals(type)) {
                // Example: a first row in the same year-month as the source timestamp gives the
                // current-month string; an earlier month gives the last-month string.
                resId = currentYearMonth == yearMonth ? Integer.valueOf(R.string.disk_timeline_current_month) : Integer.valueOf(R.string.disk_timeline_last_month);
            } else if (TimelineSection.Type.MONTH_OF_YEAR.equals(type)) {
                title = YearMonthUtils.formatYearMonth(yearMonth);
            }
        }
        if (resId != null) {
            Context context2 = context;
            int intValue = resId.intValue();
            // Resolves the string and reports the resource id, the result and the join point to
            // GetStringResourceAspect.
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, context2, Conversions.intObject(intValue));
            String string = context2.getString(intValue);
            GetStringResourceAspect.getInstance().reportGetString(makeJP, intValue, string);
            title = string;
        }
        // Rows are exposed as QueueItemCursor through CursorRow.wrapCursor.
        TimelineSection timelineSection = new TimelineSection(type, title, dirInfo, CursorRow.wrapCursor(QueueItemCursor.class, cursor));
        addSection(timelineSection);
        updatedTotal += size;
        return updatedTotal;
    }


    /**
     * Собирает секции для заданного режима чтения.
     * <p/>
     * Сначала добавляет папки, затем файлы по периодам от новых к старым,
     * пока shouldContinueLoading разрешает продолжать.
     *
     * @return результат; флаг reset выставлен, только если собраны все секции
     */
    public TimelineResult build(int readMode) {
        // Folders use their own cursor and don't advance offset, so the mediaCursor windows start
        // at row 0.
        appendSection(TimelineSection.Type.FOLDERS, folderCursor);
        int offset = 0;

        int length = dataSource.queryFromTime().queryIntReplicated(replicationState);
        // Each window covers mediaCursor rows [offset, offset+length). Example: 30 today rows and
        // 50 yesterday rows give windows 0 to 29 and 30 to 79 with offset 80; in mode 0 a
        // following 40-row last-7-days window brings it to 120 and the build stops.
        offset += appendSection(TimelineSection.Type.TODAY, new OffsetCursor(mediaCursor, offset, length));
        if (!shouldContinueLoading(readMode, offset)) {
            return buildDefaultResult();
        }

        length = dataSource.queryLastWindow().queryIntReplicated(replicationState);
        offset += appendSection(TimelineSection.Type.YESTERDAY, new OffsetCursor(mediaCursor, offset, length));
        if (!shouldContinueLoading(readMode, offset)) {
            return buildDefaultResult();
        }

        length = dataSource.queryPreviousWindow().queryIntReplicated(replicationState);
        offset += appendSection(TimelineSection.Type.LAST_7_DAYS, new OffsetCursor(mediaCursor, offset, length));
        if (!shouldContinueLoading(readMode, offset)) {
            return buildDefaultResult();
        }

        length = dataSource.queryEarlierWindow().queryIntReplicated(replicationState);
        offset += appendSection(TimelineSection.Type.LAST_MONTH, new OffsetCursor(mediaCursor, offset, length));
        if (!shouldContinueLoading(readMode, offset)) {
            return buildDefaultResult();
        }

        // Each row of this cursor holds one month's item count in column 1; the loop can stop
        // between months, and the cursor is closed either way. A null cursor skips all months.
        Cursor cursor = dataSource.queryYearMonthCounts().queryReplicated(replicationState);
        if (null != cursor) {
            while (cursor.moveToNext() && shouldContinueLoading(readMode, offset)) {
                length = cursor.getInt(1);
                offset += appendSection(TimelineSection.Type.MONTH_OF_YEAR, new OffsetCursor(mediaCursor, offset, length));
            }
            cursor.close();
        }
        if (!shouldContinueLoading(readMode, offset)) {
            return buildDefaultResult();
        }

        length = dataSource.queryPendingFiles().queryIntReplicated(replicationState);
        // The undated section is the last window; reaching it makes the result complete.
        offset += appendSection(TimelineSection.Type.WITHOUT_DATE, new OffsetCursor(mediaCursor, offset, length));

        // reset is true only here, marking that every period was processed.
        return buildResult(true);
    }

    public TimelineBuilder setContext(Context context) {
        this.context = context;
        // Resets sections, so a reused builder starts with no sections.
        sections = new ArrayList<>();
        return this;
    }

    public TimelineBuilder setCursors(Cursor folderCursor, Cursor mediaCursor) {
        this.folderCursor = folderCursor;
        this.mediaCursor = mediaCursor;
        return this;
    }

    public TimelineBuilder setDirInfo(DirInfo info) {
        dirInfo = info;
        return this;
    }

    public TimelineBuilder setFetchResult(FetchResult fetchResult) {
        this.fetchResult = fetchResult;
        return this;
    }

    public TimelineBuilder setDataSource(DiskQueueQueries queries) {
        dataSource = queries;
        return this;
    }

    public TimelineBuilder setReplicationState(ContentOperations contentReplication) {
        replicationState = contentReplication;
        return this;
    }

    public boolean addSection(TimelineSection section) {
        return sections.add(section);
    }

    /**
     * Directory cursor result that also records whether build went through every period.
     */
    public static class TimelineResult extends DirCursorResult {

        private final boolean reset;

        public TimelineResult(DirInfo dirInfo, FetchResult fetchResult, List<DirCursorResult2> sections, boolean reset, Cursor... qres) {
            super(dirInfo, fetchResult, sections, qres);
            this.reset = reset;
        }

        public boolean isReset() {
            return reset;
        }
    }
}
