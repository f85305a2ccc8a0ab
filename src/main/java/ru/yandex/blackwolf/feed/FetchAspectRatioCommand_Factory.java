/*
 * Creates FetchAspectRatioCommand instances from providers of the context, the feed block DAO and
 * the disk database. It resolves all three on every get or newInstance call, so each command is
 * built new; create wraps the constructor.
 */
package ru.yandex.blackwolf.feed;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.provider.DiskDatabase;

public final class FetchAspectRatioCommand_Factory implements Factory {
    private final Provider<Context> context;
    private final Provider<FeedBlockDao> feedBlockDao;
    private final Provider<DiskDatabase> diskDatabase;

    public FetchAspectRatioCommand_Factory(Provider<Context> context, Provider<FeedBlockDao> feedBlockDao, Provider<DiskDatabase> diskDatabase) {
        this.context = context;
        this.feedBlockDao = feedBlockDao;
        this.diskDatabase = diskDatabase;
    }

    @Override
    public FetchAspectRatioCommand get() {
        return newInstance(context, feedBlockDao, diskDatabase);
    }

    public static FetchAspectRatioCommand newInstance(Provider<Context> context, Provider<FeedBlockDao> feedBlockDao, Provider<DiskDatabase> diskDatabase) {
        // The disk database becomes the command's urlProvider, which receives the aspect-ratio
        // writes.
        return new FetchAspectRatioCommand(context.get(), feedBlockDao.get(), diskDatabase.get());
    }

    public static FetchAspectRatioCommand_Factory create(Provider<Context> context, Provider<FeedBlockDao> feedBlockDao, Provider<DiskDatabase> diskDatabase) {
        return new FetchAspectRatioCommand_Factory(context, feedBlockDao, diskDatabase);
    }
}
