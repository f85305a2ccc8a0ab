/*
 * Fetches the user's feature toggles as AccountFeatures through an RxJava Single.
 */
package ru.yandex.blackwolf.remote;

import retrofit2.http.GET;

import rx.Single;

public interface ClientsApi {
    @GET("/v1/disk/clients/features")
    Single<AccountFeatures> getUserFeatureToggles();
}
