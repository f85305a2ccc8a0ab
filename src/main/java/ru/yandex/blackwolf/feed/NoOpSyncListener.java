package ru.yandex.blackwolf.feed;

import com.yandex.datasync.YDSContext;

/**
 * Ignores every sync callback, for callers that need a listener but react to none.
 */
public class NoOpSyncListener implements com.yandex.datasync.g {

    @Override
    public void a(YDSContext ydsContext, String databaseId) {}

    @Override
    public void a(YDSContext ydsContext, String databaseId, String recordId) {}

    @Override
    public void a(com.yandex.datasync.b.a_2 snapshot, long baseRevision) {}

    @Override
    public void a(com.yandex.datasync.b.b_2 database) {}

    @Override
    public void a(com.yandex.datasync.b.c_2 error) {}

    @Override
    public void a(com.yandex.datasync.b.e_2 recordCollection, long baseRevision) {}

    @Override
    public void b(com.yandex.datasync.b.b_2 database) {}
}
