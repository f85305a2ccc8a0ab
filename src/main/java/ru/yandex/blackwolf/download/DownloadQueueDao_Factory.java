/*
 * Dagger factory that builds DownloadQueueDao from a SqlOpenHelper provider. get delegates to
 * newQueue, which calls newInstance, and that pulls the helper from the provider and constructs a
 * new DAO on every call.
 */
package ru.yandex.blackwolf.download;

import javax.inject.Provider;

import ru.yandex.blackwolf.sql.SqlOpenHelper;

public final class DownloadQueueDao_Factory implements dagger.internal.Factory {

    private final Provider<SqlOpenHelper> provider;

    public DownloadQueueDao_Factory(Provider<SqlOpenHelper> provider) {
        this.provider = provider;
    }

    public static DownloadQueueDao newInstance(Provider<SqlOpenHelper> provider) {
        return new DownloadQueueDao(provider.get());
    }

    public static DownloadQueueDao_Factory create(Provider<SqlOpenHelper> provider) {
        return new DownloadQueueDao_Factory(provider);
    }

    public DownloadQueueDao newQueue() {
        return newInstance(provider);
    }

    @Override
    public Object get() {
        return newQueue();
    }
}
