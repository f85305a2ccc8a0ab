package com.yandex.pass.network.api;

import androidx.annotation.NonNull;

import com.yandex.pass.account.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend client and the url builder of each environment, as the DI graph builds them: keyed
 * by the environment's integer (1 production, 2 team production, 3 testing, 4 team testing, 5 RC).
 */
public class EnvironmentClients extends PassportApiRegistry {

    public EnvironmentClients(@NonNull Map<Integer, PassportApi2> backendClients,
                              @NonNull Map<Integer, AuthUrlBuilder> frontendClients) {
        super(byEnvironment(backendClients), byEnvironment(frontendClients));
    }

    private static <T> Map<Environment, T> byEnvironment(@NonNull Map<Integer, T> clients) {
        Map<Environment, T> result = new HashMap<>();
        for (Map.Entry<Integer, T> entry : clients.entrySet()) {
            result.put(Environment.from(entry.getKey()), entry.getValue());
        }
        return result;
    }

    /**
     * The client that calls the environment's backend; throws for an environment without one.
     */
    @NonNull
    public PassportApi2 getApiClient(@NonNull Environment environment) {
        return getApi(environment);
    }

    /**
     * The builder of the environment's web page urls; throws for an environment without one.
     */
    @NonNull
    public AuthUrlBuilder getFrontendClient(@NonNull Environment environment) {
        return getWebApi(environment);
    }
}
