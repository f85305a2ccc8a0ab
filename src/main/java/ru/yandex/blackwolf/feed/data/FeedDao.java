package ru.yandex.blackwolf.feed.data;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import ru.yandex.blackwolf.domain.disk.DiskItemData;

/**
 * Feed DAO of the Room database: raw queries built by the caller, mapped by FeedDaoImpl.
 */
public abstract class FeedDao {

    protected abstract int queryInt(SupportSQLiteQuery query);

    protected abstract String queryString(SupportSQLiteQuery query);

    protected abstract List<DiskItemData> queryFiles(SupportSQLiteQuery query);

    protected abstract List<FeedItem> queryFeedItems(SupportSQLiteQuery query);

    protected abstract List<DataItem> queryBlocks(SupportSQLiteQuery query);
}
