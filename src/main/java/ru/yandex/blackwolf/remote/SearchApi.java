/*
 * Retrofit calls for file search. A first page is requested by query and limit; each response
 * carries an iteration key, which the second overload passes back to fetch the next page. warmUp
 * is a separate PUT with no body.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.json.Resource;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Single;

public interface SearchApi {

    @GET("/v1/disk/resources/search")
    Single<SearchResponse> search(@Query("query") String query, @Query("limit") int limit);

    @GET("/v1/disk/resources/search")
    Single<SearchResponse> search(@Query("query") String query, @Query("iteration_key") String iterationKey);

    @retrofit2.http.PUT("/v1/case/disk/search/warmup")
    Single<Void> warmUp();

    /**
     * Maps only items and iteration_key. Either one stays null when the JSON omits it.
     */
    class SearchResponse {

        @Json(name = "items")
        private List<Resource> items;

        @Json(name = "iteration_key")
        private String iterationKey;

        public List<Resource> getItems() {
            return items;
        }

        public String getIterationKey() {
            return iterationKey;
        }
    }

}
