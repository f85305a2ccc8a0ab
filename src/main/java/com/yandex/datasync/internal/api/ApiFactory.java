/*
 * Each call builds a new DataSyncApiFactory from the client config and returns the API it creates.
 */
package com.yandex.datasync.internal.api;

import com.yandex.datasync.ClientConfig;
import com.yandex.datasync.internal.api.retrofit.DataSyncApiFactory;

public final class ApiFactory {
    public static DataSyncApi create(ClientConfig clientConfig) {
        return new DataSyncApiFactory(clientConfig)
                .createApi();
    }
}
