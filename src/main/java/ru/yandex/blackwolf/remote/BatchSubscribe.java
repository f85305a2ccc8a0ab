/*
 * Registers an app instance and its push registration token for data-sync database changes or for
 * mobile notifications. App name, platform, events and tags are fixed in the query strings.
 */
package ru.yandex.blackwolf.remote;

import com.yandex.disk.rest.exceptions.ServerIOException;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface BatchSubscribe {
    /**
     * The database ids are marked encoded, so Retrofit inserts them as given; the caller must
     * escape them beforehand.
     */
    @PUT("/v1/data/subscriptions/app?app_name=ru.yandex.blackwolf&platform=gcm")
    Call<Object> subscribeToDataSyncDatabases(@Query("app_instance_id") String appInstanceId, @Query("registration_token") String registrationToken, @Query(value = "databases_ids", encoded = true) String databaseIds, @Body RequestBody body) throws IOException, ServerIOException;

    @PUT("/v1/disk/notifications/subscriptions/app?app_name=ru.yandex.blackwolf&platform=gcm&events=notification_mobile_v2&tags=android")
    Call<Object> subscribeToNotifications(@Query("app_instance_id") String appInstanceId, @Query("registration_token") String registrationToken, @Body RequestBody body) throws IOException, ServerIOException;
}
