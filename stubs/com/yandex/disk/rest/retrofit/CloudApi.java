/*
 * Part of the stand-in for the maker's REST client library (not served): the Retrofit interface of the
 * public REST API calls RestClient makes (disk info, listings, trash, folder creation, copy, move,
 * delete, operations).
 */
package com.yandex.disk.rest.retrofit;

import com.yandex.disk.rest.json.DiskInfo;
import com.yandex.disk.rest.json.Link;
import com.yandex.disk.rest.json.Operation;
import com.yandex.disk.rest.json.Resource;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CloudApi {

    @GET("v1/disk")
    Call<DiskInfo> getDiskInfo();

    @GET("v1/disk/resources")
    Call<Resource> getResources(@Query("path") String path, @Query("limit") Integer limit,
                                @Query("offset") Integer offset, @Query("sort") String sort);

    @GET("v1/disk/trash/resources")
    Call<Resource> getTrashResources(@Query("path") String path, @Query("limit") Integer limit,
                                     @Query("offset") Integer offset, @Query("sort") String sort);

    @DELETE("v1/disk/trash/resources")
    Call<Link> deleteFromTrash(@Query("path") String path);

    @PUT("v1/disk/trash/resources/restore")
    Call<Link> restoreFromTrash(@Query("path") String path, @Query("name") String name,
                                @Query("overwrite") Boolean overwrite);

    @PUT("v1/disk/resources")
    Call<Link> makeFolder(@Query("path") String path);

    @DELETE("v1/disk/resources")
    Call<Link> delete(@Query("path") String path, @Query("force_async") Boolean forceAsync,
                      @Query("permanently") Boolean permanently);

    @POST("v1/disk/resources/copy")
    Call<Link> copy(@Query("from") String from, @Query("path") String path,
                    @Query("force_async") Boolean forceAsync, @Query("overwrite") Boolean overwrite);

    @POST("v1/disk/resources/move")
    Call<Link> move(@Query("from") String from, @Query("path") String path,
                    @Query("force_async") Boolean forceAsync, @Query("overwrite") Boolean overwrite);

    @GET("v1/disk/operations/{id}")
    Call<Operation> getOperation(@Path("id") String id);

    @GET
    Call<Operation> getOperationByUrl(@Url String url);
}
