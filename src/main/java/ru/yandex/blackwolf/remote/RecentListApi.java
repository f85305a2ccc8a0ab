/*
 * Retrofit calls for the event-history feed and for push subscriptions to its updates.
 * getLastEvents loads the clustered event groups, conditioned on an ETag through If-None-Match.
 * getMoreEvents continues the same listing keyed by page_load_date rather than the ETag, and
 * getNextEventFraction pages inside one group. subscribeToUpdates and unsubscribeToUpdates
 * register and remove a token. EventHistory exposes only the groups, decoded as untyped objects.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.exceptions.ServerIOException;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface RecentListApi {

    /**
     * The fields list requests page_load_date and total_count along with the events, groups and
     * users. EventHistory still maps only groups. Boxed Integer parameters let a caller pass null,
     * which Retrofit leaves out of the query.
     */
    @GET("/v1/disk/event-history/clusterize?exclude_resource_type=dir" +
            "&fields=groups.events.path,groups.events.resource_media_type,groups.events.user_id,groups.events.id,groups.events.resource" +
            ",groups.group.min_date,groups.group.max_date,groups.group.event_group_key,groups.total_count,page_load_date,total_count,users.login,users.uid")
    Observable<EventHistory> getLastEvents(@Header("If-None-Match") String etag,
                                             @Query(value = "tz_offset") Integer tzOffset,
                                             @Query(value = "event_type", encoded = true) String eventFilter,
                                             @Query(value = "offset") Integer offset,
                                             @Query(value = "limit") Integer limit,
                                             @Query(value = "limit_per_group") Integer limitPerGroup);

    /**
     * The query and fields are identical to getLastEvents, so both calls return the same shape.
     * pageLoadDate and eventFilter are marked encoded, so Retrofit sends them as given and the
     * caller must already have URL-encoded them.
     */
    @GET("/v1/disk/event-history/clusterize?exclude_resource_type=dir" +
            "&fields=groups.events.path,groups.events.resource_media_type,groups.events.user_id,groups.events.id,groups.events.resource" +
            ",groups.group.min_date,groups.group.max_date,groups.group.event_group_key,groups.total_count,page_load_date,total_count,users.login,users.uid")
    Observable<EventHistory> getMoreEvents(
                                             @Query(value = "page_load_date", encoded = true) String pageLoadDate,
                                             @Query(value = "event_type", encoded = true) String eventFilter,
                                             @Query(value = "offset") Integer offset,
                                             @Query(value = "limit") Integer limit,
                                             @Query(value = "limit_per_group") Integer limitPerGroup);


    /**
     * Pages through the events of a single group, chosen by its group key and date bounds. Its
     * narrower fields list covers only the event properties. The response is not typed.
     */
    @GET("/v1/disk/event-history/group?exclude_resource_type=dir" +
            "&fields=groups.events.path,groups.events.resource_media_type,groups.events.user_id,groups.events.id,groups.events.resource")
    Observable<Object> getNextEventFraction(@Query(value = "event_group_key") String super_event_id,
                                                              @Query(value = "start_date") String start_date,
                                                              @Query(value = "end_date") String end_date,
                                                              @Query(value = "page_load_date") String page_load_date,
                                                              @Query(value = "offset", encoded = true) long offset,
                                                              @Query(value = "limit", encoded = true) long limit
                                                              );

    /**
     * PUT registers the token with a caller-built body. The DELETE below removes it using the same
     * token alone.
     */
    @retrofit2.http.PUT("/v1/case/xiva/mobile/history-subscription")
    Call<ResponseBody> subscribeToUpdates(@Query("token") String token, @Body RequestBody body) throws IOException, ServerIOException;

    @retrofit2.http.DELETE("/v1/case/xiva/mobile/history-subscription")
    Call<ResponseBody> unsubscribeToUpdates(@Query("token") String token) throws IOException, ServerIOException;

    /**
     * groups is left as raw JSON objects, so consumers must interpret each element themselves.
     */
    class EventHistory {

        @Json(name = "groups")
        private List<Object> groups;

        public List<Object> getGroups() {
            return groups;
        }

    }

}
