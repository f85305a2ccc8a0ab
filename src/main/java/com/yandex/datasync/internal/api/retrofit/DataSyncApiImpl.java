/*
 * Implements DataSyncApi on top of the DataSyncService Retrofit interface. Each method builds a
 * call with the context's lower-case name as the path segment and runs it synchronously through
 * ResponseHandler. It then returns the body or a value derived from the response. ResponseHandler
 * throws a BaseException subclass for every non-2xx status and I/O failure, so the code after it
 * only sees successful responses.
 */
package com.yandex.datasync.internal.api.retrofit;

import com.yandex.datasync.YDSContext;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.api.exceptions.DatabaseAlreadyExistsException;
import com.yandex.datasync.internal.model.request.ChangesRequest;
import com.yandex.datasync.internal.model.response.ChangesResponse;
import com.yandex.datasync.internal.model.response.ChangeSet;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.model.response.DatabaseSnapshot;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class DataSyncApiImpl implements DataSyncApi {

    private final DataSyncService service;
    private final ResponseHandler responseHandler;

    /**
     * Package-private, so instances come from DataSyncApiFactory.createApi.
     */
    DataSyncApiImpl(DataSyncService service) {
        this.service = service;
        this.responseHandler = new ResponseHandler();
    }

    /**
     * Blocks the calling thread until the HTTP exchange finishes or ResponseHandler throws.
     */
    private <T> Response<T> unwrapResponse(Call<T> call) throws BaseException {
        return responseHandler.execute(call);
    }

    /**
     * The body can be null for a successful response without content, so callers of this helper
     * may receive null.
     */
    private <T> T unwrapBody(Call<T> call) throws BaseException {
        return unwrapResponse(call).body();
    }

    @Override
    public ChangesResponse postChanges(YDSContext context, String databaseId, long eTag,
                                       ChangesRequest changesRequest) throws BaseException {
        Call<ChangesResponse> call = service.postChanges(context.nameLowerCase(), databaseId, eTag,
                changesRequest);
        Response<ChangesResponse> response = unwrapResponse(call);
        ChangesResponse changesResponse = response.body();
        // The new revision comes from the response's ETag header, not from the body. For example,
        // ETag 42 sets revision 42, while a missing or non-numeric header makes Long.parseLong
        // throw NumberFormatException.
        changesResponse.setRevision(Long.parseLong(response.headers().get("ETag")));
        return changesResponse;
    }

    @Override
    public DatabaseInfo createDatabase(YDSContext context, String databaseId) throws BaseException {
        Response<DatabaseInfo> response = unwrapResponse(service.createDatabase(context.nameLowerCase(), databaseId));
        // A 200 from the create PUT means the database was already there. Only another success
        // status, such as 201, returns the new database's info.
        if (HttpURLConnection.HTTP_OK == response.code()) {
            throw new DatabaseAlreadyExistsException("database '" + databaseId + "' already exists");
        }
        return response.body();
    }

    @Override
    public DatabaseInfo getDatabaseInfoWithOptions(YDSContext context, String databaseId, boolean autoCreate) throws BaseException {
        // autoCreate picks the PUT endpoint, which the server may use to create the database;
        // otherwise a plain GET is sent.
        Call<DatabaseInfo> call = autoCreate ? service.getDatabaseInfoAutoCreate(context.nameLowerCase(), databaseId)
                : service.getDatabaseInfo(context.nameLowerCase(), databaseId);
        return unwrapBody(call);
    }

    @Override
    public ChangeSet getChangesSince(YDSContext context,String databaseId, long baseRevision)
            throws BaseException {
        Call<ChangeSet> call = service.getDeltas(context.nameLowerCase(), databaseId, baseRevision);
        return unwrapBody(call);
    }

    @Override
    public DatabaseSnapshot getSnapshot(YDSContext context, String databaseId, String collectionId) throws BaseException {
        Call<DatabaseSnapshot> call = service.getDatabaseSnapshot(context.nameLowerCase(), databaseId, collectionId);
        return unwrapBody(call);
    }

    @Override
    public DatabaseSnapshot getLatestSnapshot(YDSContext context, String databaseId) throws BaseException {
        // Uses the snapshot overload without collection_id, which requests the whole database.
        Call<DatabaseSnapshot> call = service.getDatabaseSnapshot(context.nameLowerCase(), databaseId);
        return unwrapBody(call);
    }

    @Override
    public boolean removeDatabase(YDSContext context, String databaseId) throws BaseException {
        Call<Object> call = service.removeDatabase(context.nameLowerCase(), databaseId);
        // ResponseHandler throws on every non-success status, so whenever this returns, it returns
        // true.
        return unwrapResponse(call).isSuccessful();
    }

}
