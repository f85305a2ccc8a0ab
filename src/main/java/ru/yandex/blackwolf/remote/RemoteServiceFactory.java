/*
 * Dagger-style factory for RemoteRepo that keeps four providers and resolves them only when a repo
 * is requested. get and createService both go through newInstance, which calls each provider's get
 * once and passes the four results to a new RemoteRepo. Every call therefore builds a separate
 * repo. Whether the dependencies are shared between repos depends on what the providers return.
 */
package ru.yandex.blackwolf.remote;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;

public final class RemoteServiceFactory implements Factory<RemoteRepo> {

    private final Provider<Credentials2> storageProvider;
    private final Provider<WebdavClient.ClientPool> webdavClientBuilderProvider;
    private final Provider<YandexRestClient> yandexRestClientProvider;
    private final Provider<SeparatedAutouploadToggle> quotaProvider;

    public RemoteServiceFactory(Provider<Credentials2> storageProvider,
                                Provider<WebdavClient.ClientPool> webdavClientBuilderProvider,
                                Provider<YandexRestClient> yandexRestClientProvider,
                                Provider<SeparatedAutouploadToggle> quotaProvider) {
        this.storageProvider = storageProvider;
        this.webdavClientBuilderProvider = webdavClientBuilderProvider;
        this.yandexRestClientProvider = yandexRestClientProvider;
        this.quotaProvider = quotaProvider;
    }

    public RemoteRepo createService() {
        return newInstance(
                storageProvider, webdavClientBuilderProvider, yandexRestClientProvider, quotaProvider);
    }

    @Override
    public RemoteRepo get() {
        return createService();
    }

    /**
     * Arguments are resolved left to right: credentials, client pool, REST client, then toggle. A
     * provider that throws stops construction before RemoteRepo is created.
     */
    public static RemoteRepo newInstance(Provider<Credentials2> storageProvider, Provider<WebdavClient.ClientPool> webdavClientBuilderProvider, Provider<YandexRestClient> yandexRestClientProvider, Provider<SeparatedAutouploadToggle> quotaProvider) {
        return new RemoteRepo(storageProvider.get(), webdavClientBuilderProvider.get(), yandexRestClientProvider.get(), quotaProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get.
     */
    public static RemoteServiceFactory create(Provider<Credentials2> storageProvider, Provider<WebdavClient.ClientPool> webdavClientBuilderProvider, Provider<YandexRestClient> yandexRestClientProvider, Provider<SeparatedAutouploadToggle> quotaProvider) {
        return new RemoteServiceFactory(storageProvider, webdavClientBuilderProvider, yandexRestClientProvider, quotaProvider);
    }

}
