/*
 * Dagger-style factory that builds a WebdavClient.ClientPool from five providers: settings, an
 * OkHttpClient, a RequestLogger, the WebDAV server configuration and a GreenBLToggle. create only
 * stores the providers. createClient, and get through it, call newInstance, which resolves every
 * provider at that moment and constructs a new pool. As a result, each get() yields a distinct
 * ClientPool, and no provider is called before the first get.
 */
package ru.yandex.blackwolf.remote.webdav;

import javax.inject.Provider;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;

import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.remote.logging.RequestLogger;
import ru.yandex.blackwolf.util.ClientSettings;

public final class WebdavClientFactory implements Factory {
    private final Provider<ClientSettings> settingsProvider;

    private final Provider<OkHttpClient> httpClientProvider;

    private final Provider<RequestLogger> requestLoggerProvider;

    private final Provider<WebdavClient.WebdavServer> requestConfigProvider;

    /**
     * Passed as the last ClientPool constructor argument.
     */
    private final Provider<GreenBLToggle> accountProvider;

    public WebdavClientFactory(Provider<ClientSettings> settingsProvider,
            Provider<OkHttpClient> httpClientProvider,
            Provider<RequestLogger> requestLoggerProvider,
            Provider<WebdavClient.WebdavServer> requestConfigProvider,
            Provider<GreenBLToggle> accountProvider) {
        this.settingsProvider = settingsProvider;
        this.httpClientProvider = httpClientProvider;
        this.requestLoggerProvider = requestLoggerProvider;
        this.requestConfigProvider = requestConfigProvider;
        this.accountProvider = accountProvider;
    }

    /**
     * Usable without a factory instance; the providers are called in constructor-argument order.
     */
    public static WebdavClient.ClientPool newInstance(Provider<ClientSettings> settingsProvider,
            Provider<OkHttpClient> httpClientProvider,
            Provider<RequestLogger> requestLoggerProvider,
            Provider<WebdavClient.WebdavServer> requestConfigProvider,
            Provider<GreenBLToggle> accountProvider) {
        return new WebdavClient.ClientPool(
                settingsProvider.get(),
                httpClientProvider.get(),
                requestLoggerProvider.get(),
                requestConfigProvider.get(),
                accountProvider.get());
    }

    public static WebdavClientFactory create(Provider<ClientSettings> settingsProvider,
            Provider<OkHttpClient> httpClientProvider,
            Provider<RequestLogger> requestLoggerProvider,
            Provider<WebdavClient.WebdavServer> requestConfigProvider,
            Provider<GreenBLToggle> accountProvider) {
        return new WebdavClientFactory(settingsProvider, httpClientProvider, requestLoggerProvider, requestConfigProvider, accountProvider);
    }

    /**
     * Delegates to the static newInstance with the stored providers.
     */
    public WebdavClient.ClientPool createClient() {
        return newInstance(settingsProvider, httpClientProvider, requestLoggerProvider, requestConfigProvider, accountProvider);
    }

    @Override
    public Object get() {
        return createClient();
    }
}
