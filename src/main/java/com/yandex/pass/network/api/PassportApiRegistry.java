/*
 * Selects the API client and URL builder for an Environment: each getter looks up its map and
 * throws a RuntimeException when no entry exists.
 */
package com.yandex.pass.network.api;

import com.yandex.pass.account.Environment;

import java.util.Map;

public class PassportApiRegistry {
    public final Map<Environment, PassportApi2> apis;
    public final Map<Environment, AuthUrlBuilder> webApis;

    public PassportApiRegistry(Map<Environment, PassportApi2> apis, Map<Environment, AuthUrlBuilder> webApis) {
        this.apis = apis;
        this.webApis = webApis;
    }

    /**
     * The maps are used as given, so an environment absent from apis fails here at call time
     * rather than at construction.
     */
    public PassportApi2 getApi(Environment environment) {
        PassportApi2 api = apis.get(environment);
        if (api == null) {
            throw new RuntimeException("You must specify one of the possible passport environments");
        }
        return api;
    }

    public AuthUrlBuilder getWebApi(Environment environment) {
        AuthUrlBuilder webApi = webApis.get(environment);
        if (webApi == null) {
            throw new RuntimeException("You must specify one of the possible passport environments");
        }
        return webApi;
    }
}
