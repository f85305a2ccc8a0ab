/*
 * Removes a data-sync or a notification subscription by its id, mirroring the two subscribe calls
 * in BatchSubscribe.
 */
package ru.yandex.blackwolf.remote;

import com.yandex.disk.rest.exceptions.ServerIOException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Path;

public interface BatchUnsubscribe {
    @DELETE("/v1/data/subscriptions/app/{id}")
    Call<Object> deleteDataSyncSubscription(@Path("id") String id) throws IOException, ServerIOException;

    @DELETE("/v1/disk/notifications/subscriptions/app/{id}")
    Call<Object> deleteNotificationSubscription(@Path("id") String id) throws IOException, ServerIOException;
}
