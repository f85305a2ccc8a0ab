/*
 * Builds FeedLoader instances for given owner ids from three injected providers.
 */
package ru.yandex.blackwolf.feed;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.util.Diagnostics;

public final class FeedParams {
    private final Provider<com.yandex.datasync.DataSync> dataSyncClientProvider;
    private final Provider<Diagnostics> errorReporterProvider;
    private final Provider<CredentialsManager> credentialsProvider;

    @Inject
    public FeedParams(Provider<com.yandex.datasync.DataSync> dataSyncClientProvider, Provider<Diagnostics> errorReporterProvider, Provider<CredentialsManager> credentialsProvider) {
        this.dataSyncClientProvider = dataSyncClientProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.credentialsProvider = credentialsProvider;
    }

    public FeedLoader create(String ownerId) {
        // Each call resolves all three providers again and returns a new loader; ownerId goes with
        // every DataSync call that loader makes.
        return new FeedLoader(dataSyncClientProvider.get(), errorReporterProvider.get(), credentialsProvider.get(), ownerId);
    }
}
