/*
 * Retrofit interface that declares the REST endpoints under /v1/data/{context}/databases. Each
 * method returns an unexecuted Call, which DataSyncApiImpl runs through ResponseHandler. Path
 * parameters are substituted into the URL and Query parameters become query-string entries. The
 * If-Match header carries the base revision when deltas are posted, and Body objects are
 * serialised by the Moshi converter set up in DataSyncApiFactory. Because every path starts with a
 * slash, Retrofit resolves it against the base URL's host and drops any path prefix in the base
 * URL.
 */
package com.yandex.datasync.internal.api.retrofit;

import com.yandex.datasync.internal.model.request.ChangesRequest;
import com.yandex.datasync.internal.model.request.DatabaseTitleRequest;
import com.yandex.datasync.internal.model.response.ChangeSet;
import com.yandex.datasync.internal.model.response.ChangesResponse;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DataSyncService {

    /**
     * Read-only lookup of one database's metadata.
     */
    @GET("/v1/data/{context}/databases/{database_id}")
    Call<DatabaseInfo> getDatabaseInfo(@Path("context") String context,
                                       @Path("database_id") String databaseId);

    /**
     * Same URL and verb as getDatabaseInfoAutoCreate apart from the trailing slash;
     * DataSyncApiImpl uses the response code to tell a new database from an existing one.
     */
    @PUT("/v1/data/{context}/databases/{database_id}/")
    Call<DatabaseInfo> createDatabase(@Path("context") String context,
                                      @Path("database_id") String databaseId);

    /**
     * PUT without a trailing slash, used when the caller asks for the database to be created if it
     * is missing.
     */
    @PUT("/v1/data/{context}/databases/{database_id}")
    Call<DatabaseInfo> getDatabaseInfoAutoCreate(@Path("context") String context,
                                                 @Path("database_id") String databaseId);

    /**
     * The response body is read as an untyped Object because only the status matters to callers.
     */
    @DELETE("/v1/data/{context}/databases/{database_id}/")
    Call<Object> removeDatabase(@Path("context") String context,
                                @Path("database_id") String databaseId);

    /**
     * Paged listing: offset is the number of entries to skip and limit caps the page size.
     */
    @GET("/v1/data/{context}/databases/")
    Call<Object> getDatabasesList(@Path("context") String context,
                                  @Query("offset") int offset,
                                  @Query("limit") int limit);

    @GET("/v1/data/{context}/databases/{database_id}/snapshot")
    Call<DatabaseSnapshot> getDatabaseSnapshot(@Path("context") String context,
                                               @Path("database_id") String databaseId);

    /**
     * Overload that adds a collection_id query parameter, so the snapshot covers only that
     * collection.
     */
    @GET("/v1/data/{context}/databases/{database_id}/snapshot")
    Call<DatabaseSnapshot> getDatabaseSnapshot(@Path("context") String context,
                                               @Path("database_id") String databaseId,
                                               @Query("collection_id") String collectionId);

    /**
     * Fetches the changes made after base_revision; the overload below adds a limit on how many
     * are returned.
     */
    @GET("/v1/data/{context}/databases/{database_id}/deltas")
    Call<ChangeSet> getDeltas(@Path("context") String context,
                              @Path("database_id") String databaseId,
                              @Query("base_revision") long baseRevision);

    @GET("/v1/data/{context}/databases/{database_id}/deltas")
    Call<ChangeSet> getDeltas(@Path("context") String context,
                              @Path("database_id") String databaseId,
                              @Query("base_revision") long baseRevision,
                              @Query("limit") int limit);

    /**
     * The etag is sent as If-Match so the server can reject changes made against a stale revision.
     * The new revision comes back in the response's ETag header.
     */
    @POST("/v1/data/{context}/databases/{database_id}/deltas")
    Call<ChangesResponse> postChanges(@Path("context") String context,
                                      @Path("database_id") String databaseId,
                                      @Header("If-Match") long etag,
                                      @Body ChangesRequest changesRequest);

    /**
     * Sends a DatabaseTitleRequest body as a PATCH to the database URL.
     */
    @PATCH("/v1/data/{context}/databases/{database_id}")
    Call<DatabaseInfo> patchDatabaseTitle(@Path("context") String context,
                                          @Path("database_id") String databaseId,
                                          @Body DatabaseTitleRequest databaseTitleRequest);

}
