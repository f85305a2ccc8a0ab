/*
 * REST client for the Disk API that reuses RestClient's Retrofit setup, adds RxJava call support,
 * and creates one proxy per API interface from a single Retrofit instance. The typed helpers run a
 * call synchronously through execute. On success it returns the body; any other response becomes
 * an HttpCodeException built from the status and error body. Other callers take an API proxy from
 * a getter and run calls themselves. All proxies share the one Retrofit instance and its OkHttp
 * client.
 */
package ru.yandex.blackwolf.remote;

import com.yandex.disk.rest.RestClient;
import com.yandex.disk.rest.exceptions.ServerIOException;
import com.yandex.disk.rest.exceptions.http.HttpCodeException;
import com.yandex.disk.rest.retrofit.ErrorHandlerImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.photoslice.Slice;
import ru.yandex.blackwolf.rest.EmptyCredentials;

public class YandexRestClient extends RestClient {

    private final PhotosliceApi photosliceApi;
    private final AlbumApi albumApi;
    private final RecentListApi recentListApi;
    private final VideoUrlsApi videoUrlsApi;
    private final FeedApi feedApi;
    private final BatchApi batchApi;
    private final PublicApi publicApi;
    private final UnlimApi unlimApi;
    private final CleanupApi cleanupApi;
    private final SearchApi searchApi;
    private final ExperimentsApi experimentsApi;
    private final ClientsApi clientsApi;
    private final ResourcesApi resourcesApi;
    private final retrofit2.RequestConverter retrofitHelper;

    public YandexRestClient(OkHttpClient.Builder clientBuilder, String remoteUrl) {
        super(new EmptyCredentials(), clientBuilder, remoteUrl);
        // The RxJava adapter has to be on the inherited builder before build, because the built
        // Retrofit only knows the adapter factories present at that point. Without it, API methods
        // returning RxJava types would fail when their proxies are called.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = builder.build();
        photosliceApi = retrofit.create(PhotosliceApi.class);
        albumApi = retrofit.create(AlbumApi.class);
        recentListApi = retrofit.create(RecentListApi.class);
        videoUrlsApi = retrofit.create(VideoUrlsApi.class);
        feedApi = retrofit.create(FeedApi.class);
        batchApi = retrofit.create(BatchApi.class);
        publicApi = retrofit.create(PublicApi.class);
        unlimApi = retrofit.create(UnlimApi.class);
        cleanupApi = retrofit.create(CleanupApi.class);
        searchApi = retrofit.create(SearchApi.class);
        experimentsApi = retrofit.create(ExperimentsApi.class);
        clientsApi = retrofit.create(ClientsApi.class);
        resourcesApi = retrofit.create(ResourcesApi.class);
        retrofitHelper = new retrofit2.RequestConverter(retrofit);
    }

    public static <T> T execute(Call<T> call) throws IOException, HttpCodeException {
        // Call.execute blocks the calling thread until the response arrives.
        Response<T> response = call.execute();
        // For a 2xx response body() may be null, for example on 204, and is returned as it is.
        return response.isSuccessful() ? response.body() : handleErrorResponse(response);
    }

    /**
     * Never returns normally; its generic return type only lets it sit in execute's conditional
     * expression.
     */
    private static <T> T handleErrorResponse(Response<T> response) throws IOException, HttpCodeException {
        // string() consumes the error body, so the text is kept and turned back into UTF-8 bytes
        // for the exception rather than read twice.
        String errorBody = response.errorBody().string();
        AppLog.verbose("RestApiClient", "Api error! Code : " + response.code() + "; Error body : "
                + errorBody);
        throw ErrorHandlerImpl.createHttpCodeException(response.code(),
                new ByteArrayInputStream(errorBody.getBytes("UTF-8")));
    }

    public List<AlbumApi.AlbumResourceItem> listAlbumItems(String albumId, int limit)
            throws IOException, ServerIOException {

        // Unwraps the album page to its item list; a null body from a successful response would
        // throw NullPointerException here.
        return execute(this.albumApi.listItems(albumId, limit)).getItems();
    }

    public AlbumApi.PhotoAlbum createPhotoAlbum(List<? extends FileItem> items)
            throws IOException, ServerIOException {

        return execute(albumApi.createPhotoAlbum(new AlbumApi.CreateAlbumBody(items)));
    }

    public AlbumApi.PhotoAlbum editPhotoAlbum(Slice album)
            throws IOException, ServerIOException {

        // Passes the album's name as the first argument and the whole album inside the edit body.
        return execute(albumApi.editPhotoAlbum(album.getName(), new AlbumApi.EditAlbumBody(album)));
    }

    public ExperimentsApi.ExperimentsResponse getExperiments() throws IOException, ServerIOException {
        return execute(experimentsApi.listExperiments());
    }

    /**
     * Revision and limit are passed on as strings exactly as given.
     */
    public PhotosliceApi.PhotosliceDeltas getPhotosliceDeltas(String revision, String limit)
            throws IOException, ServerIOException {

        return execute(photosliceApi.getPhotosliceDeltas(revision, limit));
    }

    public PhotosliceApi.PhotosliceClustersResponse getMomentItems(String momentId, String getNeighborsMetadata, String fieldList)
            throws IOException, ServerIOException {

        return execute(photosliceApi.getMomentItems(momentId, getNeighborsMetadata, fieldList));
    }

    /**
     * The getters below expose the shared proxies to callers that build and run their own calls,
     * for example through execute.
     */
    public RecentListApi getRecentListApi() {
        return recentListApi;
    }

    public PhotosliceApi getPhotosliceApi() {
        return photosliceApi;
    }

    public VideoUrlsApi getVideoUrlsApi() {
        return videoUrlsApi;
    }

    public FeedApi getFeedApi() {
        return feedApi;
    }

    public PublicApi getPublicApi() {
        return publicApi;
    }

    public BatchApi getBatchApi() {
        return batchApi;
    }

    public UnlimApi getUnlimApi() {
        return unlimApi;
    }

    public CleanupApi getCleanupApi() {
        return cleanupApi;
    }

    public SearchApi getSearchApi() {
        return searchApi;
    }

    public ClientsApi getClientsApi() {
        return clientsApi;
    }

    public ResourcesApi getResourcesApi() {
        return resourcesApi;
    }

    public retrofit2.RequestConverter getRetrofitHelper() {
        return retrofitHelper;
    }

}
