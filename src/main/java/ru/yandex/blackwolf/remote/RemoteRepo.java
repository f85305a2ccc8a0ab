/*
 * Gives one injected account blocking and Rx-based access to the remote storage service. Most
 * blocking REST calls are anonymous RemoteCall subclasses. In each, request() fetches a response,
 * handleResult() turns it into the return value, and execute() sorts failures into
 * TemporaryException or PermanentException by HTTP status and exception type. WebDAV work goes
 * through a client that getWebdav takes from the pool for the account and an Op kind. Subscribing
 * and unsubscribing pair a WebDAV call with one REST batch request, which BatchTask builds by
 * recording method calls made on a dynamic proxy. The Rx methods return Retrofit Singles,
 * Observables or Completables, and some of them remap errors through PublicResourceMapper.
 */
package ru.yandex.blackwolf.remote;

import com.google.common.base.Joiner;
import com.yandex.disk.client.exceptions.CancelledDownloadException;
import com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException;
import com.yandex.disk.client.exceptions.FileModifiedException;
import com.yandex.disk.client.exceptions.FileNotModifiedException;
import com.yandex.disk.client.exceptions.PreconditionFailedException;
import com.yandex.disk.client.exceptions.RangeNotSatisfiableException;
import com.yandex.disk.client.exceptions.RemoteFileNotFoundException;
import com.yandex.disk.client.exceptions.ServerWebdavException;
import com.yandex.disk.client.exceptions.UnknownServerWebdavException;
import com.yandex.disk.client.exceptions.WebdavClientInitException;
import com.yandex.disk.client.exceptions.WebdavNotAuthorizedException;
import com.yandex.disk.client.exceptions.WebdavUserNotInitialized;
import com.yandex.disk.rest.ResourcesArgs;
import com.yandex.disk.rest.ResourcesHandler;
import com.yandex.disk.rest.exceptions.ServerIOException;
import com.yandex.disk.rest.exceptions.WrongMethodException;
import com.yandex.disk.rest.exceptions.http.ConflictException;
import com.yandex.disk.rest.exceptions.http.HttpCodeException;
import com.yandex.disk.rest.json.DiskInfo;
import com.yandex.disk.rest.json.Link;
import com.yandex.disk.rest.json.Operation;
import com.yandex.disk.rest.json.Resource;
import com.yandex.disk.rest.json.ResourceList;
import com.yandex.disk.rest.retrofit.ErrorHandlerImpl;
import com.yandex.disk.rest.util.ResourcePath;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.adapter.rxjava.HttpException;

import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.SortOrder;
import ru.yandex.blackwolf.client.IndexNotExistsException;
import ru.yandex.blackwolf.client.IndexListener;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.feed.FeedBlock;
import ru.yandex.blackwolf.feed.FeedBlockParser;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskItemInfo;
import ru.yandex.blackwolf.invites.Invite;
import ru.yandex.blackwolf.photoslice.Slice;
import ru.yandex.blackwolf.photoslice.Change;
import ru.yandex.blackwolf.photoslice.ChangesResult;
import ru.yandex.blackwolf.photoslice.ItemChange;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.provider.DiskItemBuilder;
import ru.yandex.blackwolf.remote.exceptions.NotFoundException;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.remote.webdav.UserInfo;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.remote.webdav.WebdavClient.Op;
import ru.yandex.blackwolf.rest.TokenNotFoundException;
import ru.yandex.blackwolf.settings.AutoUploadSettings;
import ru.yandex.blackwolf.trash.TrashItem;
import ru.yandex.blackwolf.upload.StopUploadingException;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.CompletionSignal;
import ru.yandex.blackwolf.util.UrlCoder;
import ru.yandex.util.FilePath;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Gateway to the remote storage service. It mixes blocking calls over a pooled WebDAV client with
 * REST calls through YandexRestClient. Blocking calls report failures as TemporaryException (worth
 * retrying) or PermanentException, or as the broader RemoteExecutionException.
 */
public class RemoteRepo {

    /**
     * Credentials handed to the pool on every getWebdav call, so each WebDAV client it returns
     * works for this one account.
     */
    private final Credentials2 account;
    /**
     * Pool that getWebdav asks for a client. The Op passed with each request (USER, QUEUE,
     * THUMBNAILS, DOWNLOAD_QUEUE, FILE_LIST) picks the kind of client used.
     */
    private final WebdavClient.ClientPool webdavFactory;
    /**
     * Source of every REST API object. BatchTask also reads its request converter and batch API
     * from it when it is constructed.
     */
    private final YandexRestClient apiProvider;
    /**
     * Read by updateUnlimStates on each call. It decides between the combined photo and video
     * unlim request and the single-flag setUnlimState request.
     */
    private final SeparatedAutouploadToggle toggles;

    /**
     * Only stores the injected dependencies. No network call happens until a method is invoked.
     */
    @Inject
    public RemoteRepo(Credentials2 account, WebdavClient.ClientPool webdavFactory, YandexRestClient apiProvider, SeparatedAutouploadToggle toggles) {
        this.webdavFactory = webdavFactory;
        this.account = account;
        this.apiProvider = apiProvider;
        this.toggles = toggles;
    }

    /**
     * Turns one listed Resource into a DiskFileItem. The path is converted to slash form, the item
     * is a directory only when the type string equals "dir", and colons in the resource id are
     * escaped before it becomes the etag. listResources passes the same builder for every resource
     * of a listing, and every setter here runs on each call, so no field keeps a value from the
     * previous item.
     */
    private DiskFileItem toDiskItem(Resource resource, DiskItemBuilder builder) {
        return builder.setPath(
                RemoteApiCompatibility.toSlashPath(resource.getPath().toString())
        ).setParentPath(resource.getName())
                .setDirectory("dir".equals(resource.getType()))
                .setAvailable(resource.getPreview() != null)
                .setCreated(resource.getModified().getTime())
                .setModified(resource.getSize()).setLocalPath(resource.getMimeType())
                .setPublicUrl(resource.getMediaType())
                .setDisplayName(resource.getMd5())
                .setSize(resource.getExifTime())
                .setShared(resource.isShared())
                .setPreviewUrl(resource.getPublicUrl())
                .setEtag(DiskItemFactory.escapeColons(resource.getResourceId()))
                .setSynced(resource.isReadonly())
                .build();
    }

    /**
     * Combiner for loadUserState's zip. It writes the unlim photo, video and autoupload states and
     * two feature flags onto the WebDAV settings object, then returns that same instance rather
     * than a new one.
     */
    private DefaultFolders mergeUserInfo(DefaultFolders info, UnlimApi.UnlimState unlim, AccountFeatures features) {
        info.setPhotoState(unlim.getPhotoState());
        info.setVideoState(unlim.getVideoState());
        info.setUnlimState(unlim.getAutoupload());
        info.setPhotoEnabled(features.getAdvertising().isEnabled());
        info.setVideoEnabled(features.isPro().isEnabled());
        return info;
    }

    /**
     * Asks the pool for a client bound to this account and the given operation kind. Callers pick
     * the kind per method, for example THUMBNAILS for previews and QUEUE for uploads.
     */
    private WebdavClient getWebdav(Op op) {
        return webdavFactory.getClient(account, op);
    }

    /**
     * onErrorReturn handler in loadUserState. The error is only logged, and only in verbose
     * builds. Default feature values take its place, so a failed toggle request does not fail the
     * zipped user state.
     */
    private static AccountFeatures featureTogglesFallback(Throwable e) {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose("RemoteRepo", "Failed to fetch user feature toggles");
        }
        return FeatureFallbacks.defaults();
    }

    /**
     * Returns null, after logging a warning, when the resource has no path or no name; listTrash
     * skips those items. The builder is shared across the whole trash listing.
     */
    private TrashItem toTrashItem(Resource resource, TrashItem.TrashItemBuilder builder) {
        ResourcePath path = resource.getPath();
        String name = resource.getName();
        if (path != null && name != null) {
            // A missing deletion date becomes 0 in the item rather than a null.
            Date deleted = resource.getDeleted();
            return builder.setPath(path.toString())
                    .setDirectory(resource.isDir())
                    .setEtag(resource.getMd5())
                    .setDisplayName(name)
                    .setSize(resource.getSize())
                    .setDeleted(deleted == null ? 0 : deleted.getTime())
                    .setMimeType(resource.getMimeType())
                    .setMediaType(resource.getMediaType())
                    .setHasThumbnail(resource.getPreview() != null)
                    .build();
        }
        AppLog.warning("RemoteRepo", "Invalid trash item");
        return null;
    }

    /**
     * With the toggle on, sends both flags in one request and maps its errors. With it off, only
     * photoState is sent through the deprecated single-flag call and videoState is dropped. Either
     * way the result is a Completable that performs the request when subscribed.
     */
    private Completable updateUnlimStates(final boolean photoState, final boolean videoState) {
        if (toggles.getEnabled()) {
            Single response = apiProvider.getUnlimApi().setUnlimStates(new UnlimApi.UnlimStatesRequest(photoState, videoState));
            response = PublicResourceMapper.mapResponses(response);
            return response.toCompletable();
        } else {
            return setUnlimState(photoState);
        }
    }

    /**
     * Matches only Retrofit's rx HttpException carrying the given code. Any other throwable,
     * including the REST library's HttpCodeException, gives false.
     */
    private static boolean isHttpStatus(Throwable e, int status) {
        return e instanceof HttpException && ((HttpException) e).code() == status;
    }

    /**
     * Callable body for updateSettings. It makes a blocking WebDAV call with the photo and video
     * upload values and returns null only because fromCallable needs a value.
     */
    private Object applyUploadModes(AutoUploadSettings.AutoUploadState settings) throws Exception {
        setAutouploadingSettings(settings.getPhotoUpload(), settings.getVideoUpload());
        return null;
    }

    /**
     * onErrorReturn handler in loadUserState. After an optional verbose log, an empty UnlimState
     * replaces the error so the zip can still emit.
     */
    private static UnlimApi.UnlimState unlimStateFallback(Throwable e) {
        if (DebugFlags.VERBOSE) {
            AppLog.verbose("RemoteRepo", "Failed to fetch photo unlim state");
        }
        return new UnlimApi.UnlimState();
    }

    /**
     * Sends the requests recorded from the calls on {@code S} as one batch request.
     */
    private abstract class BatchTask<S, R> extends RemoteCall<BatchApi.BatchResponse, R, TemporaryException> {

        /**
         * Interface that the recording proxy implements. Its methods describe the requests that go
         * into one batch.
         */
        private final Class<S> responseType;
        /**
         * Turns a proxied method and its arguments into an okhttp Request, in the same way
         * Retrofit would before sending it.
         */
        private final retrofit2.RequestConverter converter;
        private final BatchApi batchApi;

        /**
         * The converter and batch API are fetched once here, so a task uses the same instances for
         * building and sending.
         */
        public BatchTask(Class<S> responseType) {
            this.responseType = responseType;
            this.converter = apiProvider.getRetrofitHelper();
            this.batchApi = apiProvider.getBatchApi();
        }

        /**
         * Implementations call methods on the recording proxy. Each call adds one request, in call
         * order, and each returns null, so return values must not be used.
         */
        protected abstract void invokeBatch(S batch) throws IOException, ServerIOException;

        /**
         * Every item in the batch response must pass this check. One unexpected code fails the
         * whole call, even if other items succeeded.
         */
        protected abstract boolean isExpectedStatus(int code);

        @Override
        protected BatchApi.BatchResponse request() throws IOException, ServerIOException {
            return sendBatch();
        }

        /**
         * Builds the JSON body from the recorded requests, posts it as one request, then checks
         * each item's status. A response is returned only if all items passed.
         */
        protected BatchApi.BatchResponse sendBatch() throws IOException, ServerIOException {
            BatchApi.BatchResponse response = YandexRestClient.execute(
                    batchApi.request(RequestBody.create(RemoteConstants.JSON_MEDIA_TYPE, buildBatchBody()))
            );
            for (BatchApi.BatchResponseItem item : response.getItems()) {
                checkItemStatus(item);
            }
            return response;
        }

        /**
         * Turns an unexpected item code into the REST library's HttpCodeException, with the item
         * body as its stream (empty when the body is null). RemoteCall.execute then maps it, so an
         * item with 500 becomes TemporaryException and one with 409 becomes PermanentException.
         */
        private void checkItemStatus(BatchApi.BatchResponseItem item) throws HttpCodeException {
            int code = item.getCode();
            if (!isExpectedStatus(code)) {
                String body = item.getBody();
                throw ErrorHandlerImpl.createHttpCodeException(code,
                        body != null ? new ByteArrayInputStream(body.getBytes()) : new ByteArrayInputStream(new byte[0]));
            }
        }

        /**
         * Produces {"items":[{"method":…,"relative_url":…},…]}, with one entry per recorded
         * request, in recording order.
         */
        private String buildBatchBody() throws IOException, ServerIOException {
            try {
                JSONArray items = new JSONArray();
                for (Request request : collectRequests()) {
                    // Null requests add no entry, so the response items line up only with the
                    // non-null requests.
                    if (request == null) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("method", request.method());
                    item.put("relative_url", buildRelativeUrl(request));
                    items.put(item);
                }
                JSONObject body = new JSONObject();
                body.put("items", items);
                if (DebugFlags.VERBOSE) {
                    AppLog.verbose("RemoteRepo", body.toString());
                }
                return body.toString();
            } catch (JSONException e) {
                return (String) Throwables.unwrap(e);
            }
        }

        /**
         * Keeps the already encoded path and query so nothing is encoded twice. For example,
         * encoded path /v1/items with query limit=5 gives /v1/items?limit=5, and with no query
         * just /v1/items.
         */
        private String buildRelativeUrl(Request request) {
            HttpUrl url = request.url();
            String result = url.encodedPath();
            String query = url.encodedQuery();
            if (query != null) {
                result += '?' + query;
            }
            return result;
        }

        /**
         * Runs invokeBatch against a java.lang.reflect.Proxy of responseType, so responseType has
         * to be an interface. Nothing is sent here; the calls are only recorded.
         */
        protected List<Request> collectRequests() throws IOException, ServerIOException {
            RequestRecorder recorder = new RequestRecorder();

            @SuppressWarnings("unchecked")
            S proxy = (S) Proxy.newProxyInstance(
                    responseType.getClassLoader(),
                    new Class<?>[]{responseType}, recorder
            );

            invokeBatch(proxy);

            return recorder.getRequests();
        }

        /**
         * Invocation handler that collects one converted request per proxied call. A new recorder
         * is created for each collectRequests run.
         */
        private class RequestRecorder implements InvocationHandler {

            private final List<Request> requests = new ArrayList<>();

            public List<Request> getRequests() {
                return requests;
            }

            @Override
            public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                // The request is built from the method's declaration and the actual arguments. A
                // conversion failure is thrown out of the proxied call into invokeBatch.
                Request request = converter.toRequest(method, objects);
                requests.add(request);
                return null;
            }
        }

    }

    /**
     * Creates both the notification and the data-sync subscription in one batch request. It
     * expects 201 for each and returns the two ids together with the request's WebDAV token.
     */
    private class SubscribeTask extends BatchTask<BatchSubscribe, SubscriptionIdBase> {

        private final SubscriptionRequestBase request;

        public SubscribeTask(SubscriptionRequestBase request) {
            super(BatchSubscribe.class);
            // Rejects a null request here, before anything is sent.
            this.request = Preconditions2.checkNotNull(request);
        }

        @Override
        protected boolean isExpectedStatus(int code) {
            return code == 201;
        }

        /**
         * Reads subscription_id from the JSON body of the response item at the given index. A
         * missing key or a body that is not JSON becomes TemporaryException.
         */
        private String readSubscriptionId(BatchApi.BatchResponse r, int number) throws TemporaryException {
            try {
                BatchApi.BatchResponseItem item = r.getItems().get(number);
                JSONObject body = new JSONObject(item.getBody());
                return body.getString("subscription_id");
            } catch (JSONException e) {
                throw new TemporaryException(e);
            }
        }

        @Override
        protected SubscriptionIdBase handleResult(BatchApi.BatchResponse r) throws TemporaryException {
            // Index 0 is the notification subscription and index 1 is the data-sync one, because
            // invokeSubscribe records them in that order.
            String notificationId = readSubscriptionId(r, 0);
            String dataSyncId = readSubscriptionId(r, 1);
            return SubscriptionIdBase.of(notificationId, dataSyncId, request.getWebdavToken());
        }

        /**
         * Changing the order of these two calls would swap the ids read in handleResult.
         */
        protected void invokeSubscribe(BatchSubscribe subscribe) throws IOException, ServerIOException {
            String uid = request.getInstanceId();
            String deviceId = request.getRegId();
            String appId = request.getDatabases();
            // Both subscription requests are sent with the shared empty body constant; all
            // parameters travel in the URL.
            subscribe.subscribeToNotifications(uid, deviceId, RemoteConstants.EMPTY_BODY);
            subscribe.subscribeToDataSyncDatabases(uid, deviceId, appId, RemoteConstants.EMPTY_BODY);
        }

        @Override
        protected void invokeBatch(BatchSubscribe batch) throws IOException, ServerIOException {
            invokeSubscribe(batch);
        }
    }


    /**
     * Deletes both subscriptions in one batch request. Each item must answer 204, and nothing from
     * the response is read.
     */
    private class UnsubscribeTask extends BatchTask<BatchUnsubscribe, Void> {

        private final SubscriptionIdBase subscriptions;

        public UnsubscribeTask(SubscriptionIdBase subscriptions) {
            super(BatchUnsubscribe.class);
            this.subscriptions = subscriptions;
        }

        @Override
        protected boolean isExpectedStatus(int code) {
            return code == 204;
        }

        @Override
        protected Void handleResult(BatchApi.BatchResponse r) throws TemporaryException {
            return null;
        }

        /**
         * Records the notification deletion first and the data-sync deletion second, using the ids
         * kept in SubscriptionIdBase.
         */
        protected void invokeUnsubscribe(BatchUnsubscribe unsubscribe) throws IOException, ServerIOException {
            unsubscribe.deleteNotificationSubscription(subscriptions.getShortMessagesSubscriptionId());
            unsubscribe.deleteDataSyncSubscription(subscriptions.getDataSyncSubscriptionId());
        }

        @Override
        protected void invokeBatch(BatchUnsubscribe batch) throws IOException, ServerIOException {
            invokeUnsubscribe(batch);
        }
    }

    /**
     * Template for a blocking REST call. R is the raw response, T the returned value, and E an
     * extra checked exception that handleResult may throw, such as a listener's exception.
     */
    private abstract static class RemoteCall<R, T, E extends Exception> {

        protected abstract R request() throws IOException, ServerIOException;

        protected abstract T handleResult(R response) throws PermanentException, E;

        /**
         * Default mapping of an HTTP error: 500 and above becomes TemporaryException, anything
         * lower becomes PermanentException, so 503 can be retried and 404 cannot. Subclasses
         * override it for specific codes.
         */
        protected T onHttpError(HttpCodeException e) throws TemporaryException, PermanentException {
            if (e.getCode() >= 500) {
                throw new TemporaryException(e);
            } else {
                throw new PermanentException(e);
            }
        }

        /**
         * Request and result handling share one try. HTTP status errors go to onHttpError, other
         * ServerIOExceptions become PermanentException, and plain IOExceptions are temporary
         * unless they report malformed JSON. Exceptions of type E from handleResult pass through
         * unchanged.
         */
        public T execute() throws TemporaryException, PermanentException, E {
            try {
                R response = request();
                return handleResult(response);
            } catch (HttpCodeException e) {
                return onHttpError(e);
            } catch (ServerIOException e) {
                throw new PermanentException(e);
            } catch (IOException e) {
                String message = e.getMessage();
                // A response that cannot be parsed would fail the same way on retry, so this
                // IOException is treated as permanent.
                if (message != null && message.contains("malformed JSON")) {
                    throw new PermanentException(e);
                } else {
                    throw new TemporaryException(e);
                }
            }
        }

    }

    /**
     * Fixes E to RuntimeException, so only TemporaryException and PermanentException are checked
     * for callers.
     */
    private abstract static class SimpleCall<R, T> extends RemoteCall<R, T, RuntimeException> {
    }

    /**
     * For calls whose raw response is already the value to return.
     */
    private abstract static class IdentityCall<T> extends RemoteCall<T, T, RuntimeException> {
        @Override
        protected T handleResult(T response) throws PermanentException {
            return response;
        }
    }

    /**
     * Maps a Link that reports the operation as done to SUCCESS. Any other Link becomes a response
     * holding the last name of its href path.
     */
    private abstract static class LinkTask extends SimpleCall<Link, RemoteResponse> {
        @Override
        protected RemoteResponse handleResult(Link res) throws PermanentException {
            if (res.getHttpStatus() == Link.HttpStatus.done) {
                return RemoteResponse.SUCCESS;
            } else {
                return RemoteResponse.of(new FilePath(res.getHref()).getName());
            }
        }
    }

    /**
     * Sends false as the third argument. Any IOException or ServerIOException goes through
     * PublicResourceMapper.raise, and its declared return value is what gets returned.
     */
    public Link moveResource(String oldPath, String newPath) throws RemoteExecutionException {
        try {
            return apiProvider.move(RemoteApiCompatibility.toUriString(oldPath), RemoteApiCompatibility.toUriString(newPath), false);
        } catch (IOException | ServerIOException e) {
            return PublicResourceMapper.raise(e);
        }
    }

    /**
     * Returns null when the deletion finished immediately or the resource was already gone.
     * Otherwise it returns the Link for an operation that is still running, which the caller can
     * poll with getOperation.
     */
    public Link deleteResource(String resource, boolean permanently) throws RemoteExecutionException {
        try {
            Link result = apiProvider.delete(
                    RemoteApiCompatibility.toUriString(resource),
                    false, permanently
            );
            // Compares against the Link.DONE instance itself, not by equality.
            if (result == Link.DONE) {
                return null;
            } else {
                return result;
            }
        } catch (IOException | ServerIOException e) {
            // A 404 is treated as success: deleting a path that no longer exists gives the same
            // null as a completed deletion.
            if ((e instanceof HttpCodeException) && (((HttpCodeException) e).getCode() == 404)) {
                return null;
            } else {
                return PublicResourceMapper.raise(e);
            }
        }
    }

    /**
     * Same as the three-argument form with overwrite false.
     */
    public Link moveFile(FilePath from, FilePath toDir) throws RemoteExecutionException {
        return moveFile(from, toDir, false);
    }

    /**
     * The destination is the target folder plus the source's own name. For example, /a/b.jpg moved
     * into /c targets /c/b.jpg, and overwrite decides whether an existing /c/b.jpg may be
     * replaced.
     */
    public Link moveFile(FilePath from, FilePath toDir, boolean overwrite) throws RemoteExecutionException {
        try {
            FilePath to = new FilePath(toDir, from.getName());
            return apiProvider.move(RemoteApiCompatibility.toUri(from), RemoteApiCompatibility.toUri(to), false, overwrite);
        } catch (IOException | ServerIOException e) {
            return PublicResourceMapper.raise(e);
        }
    }

    /**
     * HTTP errors, IO errors and WrongMethodException all go through PublicResourceMapper.raise.
     */
    public Operation getOperation(Link link) throws RemoteExecutionException {
        try {
            return apiProvider.getOperation(link);
        } catch (HttpCodeException | IOException | WrongMethodException e) {
            return PublicResourceMapper.raise(e);
        }
    }

    /**
     * type chooses the preview source: 0 public, 1 trash, 2 the user's own files. Any other value
     * leaves the call null, which is passed to YandexRestClient.unwrap. The first step resolves a
     * preview URL over REST, the second downloads it through the thumbnails WebDAV client.
     */
    public InputStream getThumbnail(final int type, final String id, final String etag,
                                    final boolean size, final boolean isSync, final boolean crop) throws RemoteExecutionException {
        // Two steps: request() resolves a preview URL over REST, then handleResult downloads it.
        // Only the first step's IO and HTTP errors pass through the RemoteCall mapping; download
        // failures come straight from the WebDAV client.
        return new RemoteCall<String, InputStream, RemoteExecutionException>() {

            @Override
            protected InputStream onHttpError(HttpCodeException e) throws TemporaryException, PermanentException {
                // A missing preview becomes NotFoundException, so callers can tell it apart from
                // other permanent failures. Other codes fall back to the default split at 500.
                if (e.getCode() == 404) {
                    throw new NotFoundException(e);
                }
                return super.onHttpError(e);
            }

            @Override
            protected InputStream handleResult(String response) throws PermanentException, RemoteExecutionException {
                // download step - common part
                return downloadThumbnail(response);
            }

            // Only the public and trash requests leave out isSync; the own-files request sends it
            // as well.
            protected String fetchPreviewUrl() throws IOException, ServerIOException {
                ResourcesApi api = apiProvider.getResourcesApi();
                Call<ResourcesApi.PreviewResponse> response = null;
                // per-type request
                switch (type) {
                    case 0:
                        response = api.getPublicPreviewUrl(id, etag, size);
                        break;
                    case 1:
                        response = api.getTrashPreviewUrl(id, etag, size);
                        break;
                    case 2:
                        response = api.getPreviewUrl(id, etag, size, isSync);
                        break;
                }
                // common part
                return YandexRestClient.execute(response).getPreview();
            }

            // Uses the thumbnails client. A preview URL that cannot be parsed becomes
            // PermanentException, and no completion signal is passed.
            protected InputStream downloadThumbnail(String previewUrl) throws RemoteExecutionException {
                try {
                    return getWebdav(Op.THUMBNAILS).download(previewUrl, null, crop);
                } catch (URISyntaxException e) {
                    throw new PermanentException(e);
                }
            }

            @Override
            protected String request() throws IOException, ServerIOException {
                return fetchPreviewUrl();
            }

        }.execute();
    }

    /**
     * Downloads an already known preview URL with the caller's completion signal. Unlike
     * getThumbnail, URISyntaxException reaches the caller unmapped.
     */
    public InputStream getThumbnailStream(String previewUrl, CompletionSignal signal, boolean size)
            throws RemoteExecutionException, URISyntaxException {
        return getWebdav(Op.THUMBNAILS).download(previewUrl, signal, size);
    }

    public String uploadFile(File file, String md5, String localPath,
                             String srcPath, String destPath, long mtime,
                             boolean forced, boolean rename,
                             WebdavClient.ProgressListener progress)
            throws RemoteExecutionException, StopUploadingException {
        // Runs on the QUEUE client. All arguments go to the WebDAV upload unchanged, and the
        // returned string is that upload's result.
        return getWebdav(Op.QUEUE).upload(file, md5, localPath, srcPath,
                destPath, mtime, forced, rename, progress);
    }

    /**
     * This is a BLOCKING method
     */
    public List<Invite> getInvites() throws RemoteExecutionException {
        // Uses the USER client; failures come directly from the WebDAV client.
        return getWebdav(Op.USER).getInvites();
    }

    /**
     * Failures are sorted by RemoteCall, and the list is returned exactly as the REST client gave
     * it.
     */
    public List<AlbumApi.AlbumResourceItem> getAlbums(final String path, final int sliceId) throws TemporaryException, PermanentException {
        return new IdentityCall<List<AlbumApi.AlbumResourceItem>>() {
            protected List<AlbumApi.AlbumResourceItem> fetch() throws IOException, ServerIOException {
                return apiProvider.listAlbumItems(path, sliceId);
            }

            @Override
            protected List<AlbumApi.AlbumResourceItem> request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    /**
     * WebDAV listing through the USER client. Compare loadFileItems, which uses the PROPFIND-based
     * call on the same client.
     */
    public List<DiskItemInfo> fetchFileItems(List<String> fileNames) throws PermanentException, TemporaryException {
        return getWebdav(Op.USER).listItems(fileNames);
    }

    /**
     * The returned slice is rebuilt from the server's album, and the previewables are taken from
     * the input slice.
     */
    public Slice updateAlbum(final Slice albumSlice) throws TemporaryException, PermanentException {
        return new SimpleCall<AlbumApi.PhotoAlbum, Slice>() {
            protected AlbumApi.PhotoAlbum fetch() throws IOException, ServerIOException {
                return apiProvider.editPhotoAlbum(albumSlice);
            }

            @Override
            protected Slice handleResult(AlbumApi.PhotoAlbum response) throws PermanentException {
                return response.toPhotoSlice(albumSlice.getPreviewables());
            }

            @Override
            protected AlbumApi.PhotoAlbum request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    /**
     * The block is serialized once, before the RemoteCall is built, and sent as a UTF-8 JSON body.
     */
    public AlbumApi.PhotoAlbum publishBlock(FeedBlock block) throws TemporaryException, PermanentException {
        final JSONObject json = FeedBlockParser.toJson(block);

        return new IdentityCall<AlbumApi.PhotoAlbum>() {
            protected AlbumApi.PhotoAlbum fetch() throws IOException, ServerIOException {
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json; charset=UTF-8"),
                        json.toString());
                Call<AlbumApi.PhotoAlbum> response = apiProvider.getFeedApi().publishBlock(body);
                return YandexRestClient.execute(response);
            }

            @Override
            protected AlbumApi.PhotoAlbum request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    /**
     * The result is SUCCESS when the server finished at once. Otherwise it holds the name taken
     * from the operation link.
     */
    public RemoteResponse deleteFromTrash(final String path) throws TemporaryException, PermanentException {
        return new LinkTask() {

            protected Link fetch() throws IOException, ServerIOException {
                return apiProvider.deleteFromTrash(path);
            }

            @Override
            protected Link request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    /**
     * This is a BLOCKING method
     */
    public SubscriptionIdBase subscribe(SubscriptionRequestBase request) throws RemoteExecutionException {
        // The WebDAV subscription is made before the REST batch. If the batch then fails, the
        // WebDAV part stays subscribed and no ids are returned.
        getWebdav(Op.USER).subscribe(request.getWebdavToken(), request.getFileList());
        return subscribeRemote(request);
    }

    public Single<ResourcesApi.ResourceMeta> getBlockItems(final String listDateFrom, final String listDateTo, final long from, final long to, int offset, int limit, String contentFilter, String cursor) {
        // Both timestamps are formatted as ISO dates and URL-encoded before the call. Errors are
        // remapped through PublicResourceMapper.
        return apiProvider.getFeedApi().getBlockItems(listDateFrom, listDateTo, UrlCoder.encode(RemoteFormatter.formatIsoDate(from)), UrlCoder.encode(RemoteFormatter.formatIsoDate(to)), offset, limit, contentFilter, cursor)
                .onErrorResumeNext(PublicResourceMapper::mapSingleError);
    }

    public Single<SearchApi.SearchResponse> search(String query, SearchIterationKey page) {
        // The page key is either numeric or a string token, and the matching overload is chosen.
        // The chosen value must not be null.
        return page.isInt()
                ? apiProvider.getSearchApi().search(query, Preconditions2.checkNotNull(page.getIntValue()).intValue())
                : apiProvider.getSearchApi().search(query, Preconditions2.checkNotNull(page.getStringValue()));
    }

    /**
     * The Single is returned as is, with no error remapping.
     */
    public Single<CleanupApi.FilesStatus> canDelete(CleanupApi.FileStatusRequest request) {
        return apiProvider.getCleanupApi().canDelete(request);
    }

    public Completable updateSettings(AutoUploadSettings.AutoUploadState settings) {
        // Unlim mode 0 means enabled. For example, photo mode 0 and video mode 1 send (true,
        // false). The Completable is built now but only runs when subscribed.
        Completable unlimUpdate = updateUnlimStates(settings.getPhotoUnlimMode() == 0, settings.getVideoUnlimMode() == 0);
        // andThen subscribes to the unlim update only after the blocking WebDAV settings call has
        // completed, so a failure there skips the unlim update.
        return Completable.fromCallable((Callable<Object>) () -> applyUploadModes(settings)).andThen(unlimUpdate);
    }

    @Deprecated
    public Completable setUnlimState(boolean enabled) {
        Single response = apiProvider.getUnlimApi().setUnlimState(new UnlimApi.UnlimStateRequest(enabled));
        response = PublicResourceMapper.mapResponses(response);
        return response.toCompletable();
    }

    public Observable<PublicApi.PublicPathBuilder> getPublicResource(String publicKey, String path, int offset, int limit) {
        // Returned directly, with no error remapping.
        return apiProvider.getPublicApi().getPublicResource(publicKey, path, offset, limit);
    }

    public Observable<RecentListApi.EventHistory> getRecentEvents(String listId, String cursor, int limit, int groupLimit, int previewLimit) {
        // With a cursor, the next page is requested using the URL-encoded cursor. Without one, the
        // latest events for listId are requested along with the device's raw time zone offset in
        // milliseconds, which ignores daylight saving. Both requests filter on the same list of
        // event types.
        RecentListApi api = apiProvider.getRecentListApi();
        // ignoreNotModified runs before the mapper so the original HttpException code is still
        // visible. A 304 ends the stream empty, other errors are remapped, and an Observable that
        // stays silent for five minutes fails with a timeout.
        return (cursor != null
                ? api.getMoreEvents(UrlCoder.encode(cursor),
                "fs-store,fs-store-photostream,fs-move,fs-rename,fs-copy,fs-store-download,fs-aviary-render,fs-store-update,fs-set-public,fs-store-office,social-import",
                limit, groupLimit, previewLimit)
                : api.getLastEvents(listId, TimeZone.getDefault().getRawOffset(),
                "fs-store,fs-store-photostream,fs-move,fs-rename,fs-copy,fs-store-download,fs-aviary-render,fs-store-update,fs-set-public,fs-store-office,social-import",
                limit, groupLimit, previewLimit)).onErrorResumeNext(e -> ignoreNotModified(e))
                .onErrorResumeNext(PublicResourceMapper::mapObservableError).timeout(5L, TimeUnit.MINUTES);
    }

    /**
     * Blocking REST half of subscribe. Batch errors surface as TemporaryException or
     * PermanentException.
     */
    private SubscriptionIdBase subscribeRemote(SubscriptionRequestBase request) throws TemporaryException, PermanentException {
        return new SubscribeTask(request).execute();
    }

    /**
     * Turns a 304 into a completed empty stream and passes every other error on unchanged.
     */
    private static <T> Observable<T> ignoreNotModified(Throwable e) {
        if (isHttpStatus(e, 304)) {
            return Observable.empty();
        } else {
            return Observable.error(e);
        }
    }

    /**
     * Blocking WebDAV read used in loadUserState. Its failure fails the whole zip, because it has
     * no fallback.
     */
    private DefaultFolders loadUser() throws Exception {
        return getWebdav(Op.USER).getAutouploadingSettings();
    }

    /**
     * Blocking call on the USER client. Arguments are forwarded unchanged.
     */
    public void setAutouploadingSettings(int limit, int timeoutSec) throws RemoteExecutionException {
        getWebdav(Op.USER).setAutouploadingSettings(limit, timeoutSec);
    }

    /**
     * This is a BLOCKING method
     *
     * @param path     path to the folder to be listed
     * @param limit    the requested number of items to list
     * @param sort     the order parameters of the listing
     * @param callback the listener to accept results regardless of them actually being partial or complete
     */
    public void listResources(String path, int limit, SortOrder sort, final RemoteItemFilter callback) throws RemoteExecutionException {
        // onStart runs before any page is fetched, so a listener reused from an earlier listing
        // starts empty.
        callback.onStart();

        // One item builder serves every page, and argsBuilder is kept so that only the offset
        // changes between requests.
        final DiskItemBuilder b = new DiskItemBuilder();
        ResourcesArgs.Builder argsBuilder = new ResourcesArgs.Builder()
                .setPath(RemoteApiCompatibility.toUriString(path))
                .setSort(sort != null ? sort.getServerColumn() : null)
                .setLimit(limit)
                .setParsingHandler(new ResourcesHandler() {
                    @Override
                    public void handleItem(Resource resource) {
                        // Called during parsing of each page, so items reach the listener before
                        // getResources returns.
                        callback.onResult(toDiskItem(resource, b));
                    }

                    @Override
                    public void onFinished(int count) {
                        callback.onProgress(count);
                    }
                });

        try {
            // total starts at 1 so the first page is requested; the real total replaces it after
            // the first response.
            int offset = 0;
            int total = 1;

            // Example: a total of 250 with pages of 100 gives offsets 100, 200 and 250, and the
            // loop ends. If isEnabled() turns false after the first page, offset 100 stays below
            // 250.
            while (offset < total && callback.isEnabled()) {
                ResourcesArgs args = argsBuilder.setOffset(offset).build();
                ResourceList resourceList = apiProvider.getResources(args).getResourceList();
                total = resourceList.getTotal();
                // Advances by the number of items actually returned, not by the limit asked for.
                offset += resourceList.getItems().size();
            }

            // Only a listing that reached total counts as complete. If isEnabled() stopped
            // the loop early, onPause is called.
            if (offset == total) {
                callback.onStop();
            } else {
                callback.onPause();
            }
        } catch (TokenNotFoundException e) {
            // Neither catch returns a value; PublicResourceMapper.raise is called only for the
            // exception it throws.
            PublicResourceMapper.raise(e);
        } catch (IOException | ServerIOException e) {
            PublicResourceMapper.raise(e);
        }

    }

    /**
     * This is a BLOCKING method
     */
    public void enqueueSync(String path, String service, List<com.yandex.disk.client.CustomHeader> replicas, IndexListener listener, String clientVersion) throws IndexNotExistsException, TemporaryException, PermanentException {
        // Indexes the path on the USER client. IndexNotExistsException and the other failures come
        // from the WebDAV client unmapped.
        getWebdav(Op.USER).index(path, service, replicas, listener, clientVersion);
    }

    /**
     * This is a BLOCKING method
     */
    public void downloadFiles(String reason, List<com.yandex.disk.client.CustomHeader> files, com.yandex.disk.client.DownloadListener callback) throws IOException, CancelledDownloadException, WebdavClientInitException, UnknownServerWebdavException, WebdavUserNotInitialized, WebdavNotAuthorizedException, PreconditionFailedException, ServerWebdavException, DownloadNoSpaceAvailableException, FileNotModifiedException, RemoteFileNotFoundException, RangeNotSatisfiableException, FileModifiedException {
        // Uses the dedicated download-queue client. Every WebDAV download exception reaches the
        // caller unmapped.
        getWebdav(Op.DOWNLOAD_QUEUE).download(reason, files, callback);
    }

    /**
     * This is a BLOCKING method
     */
    public <E extends Exception> void getPhotosliceItems(final RemoteState state,
                                                         final List<String> clusters,
                                                         final ItemListener<ItemChange, E> listener) throws E, PermanentException, TemporaryException {
        // Fetches the items of the given clusters for the photoslice state's id and revision. Each
        // item is emitted with its cluster id, in response order. A listener exception of type E
        // stops the emission and leaves execute.
        new RemoteCall<PhotosliceApi.PhotosliceClustersResponse, Void, E>() {
            protected PhotosliceApi.PhotosliceClustersResponse fetch() throws IOException, ServerIOException {
                // Cluster ids are sent as one comma-separated string. For example, a and b become
                // "a,b".
                String clusterIds = Joiner.on(",").join(clusters);
                return apiProvider.getMomentItems(state.getId(), state.getRevision(), clusterIds);
            }

            @Override
            protected Void handleResult(PhotosliceApi.PhotosliceClustersResponse response) throws PermanentException, E {
                for (PhotosliceApi.PhotosliceClusterRef group : response.getClusters()) {
                    emit(group);
                }
                return null;
            }

            @Override
            protected PhotosliceApi.PhotosliceClustersResponse request() throws IOException, ServerIOException {
                return fetch();
            }

            private void emit(PhotosliceApi.PhotosliceClusterRef group) throws E {
                for (PhotosliceApi.PhotosliceItem entry : group.getItems()) {
                    listener.onNext(ItemChange.fromItem(group.getClusterId(), entry));
                }
            }
        }.execute();
    }

    /**
     * This is a BLOCKING method
     */
    public <E extends Exception> void getPhotosliceIndex(final RemoteState state,
                                                         final ItemListener<List<PhotosliceApi.MomentGroup>, E> listener) throws E, TemporaryException, PermanentException {
        // Delivers the whole group list in a single onNext call rather than one group at a time.
        new RemoteCall<PhotosliceApi.PhotosliceIndexResponse, Void, E>() {
            protected PhotosliceApi.PhotosliceIndexResponse fetch() throws IOException, ServerIOException {
                return YandexRestClient.execute(apiProvider.getPhotosliceApi().getIndex(state.getId(), state.getRevision()));
            }

            @Override
            protected Void handleResult(PhotosliceApi.PhotosliceIndexResponse response) throws PermanentException, E {
                listener.onNext(response.getGroups());
                return null;
            }

            @Override
            protected PhotosliceApi.PhotosliceIndexResponse request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    /**
     * This is a BLOCKING call
     */
    public <E extends Exception> void listTrash(ItemListener<TrashItem, E> listener) throws E, RemoteExecutionException {
        try {
            // Requests the trash root sorted by deletion time with a leading '-', so the most
            // recently deleted items come first.
            ResourcesArgs.Builder argsBuilder = new ResourcesArgs.Builder().setPath("/");
            argsBuilder.setSort('-' + ResourcesArgs.Sort.deleted.name());
            int offset = 0;

            TrashItem.TrashItemBuilder b = new TrashItem.TrashItemBuilder();

            while (true) {
                // The first request carries no explicit offset; later requests set it from the
                // previous page.
                ResourceList resources = apiProvider.getTrashResources(argsBuilder.build()).getResourceList();
                List<Resource> items = resources.getItems();
                for (Resource resource : items) {
                    TrashItem item = toTrashItem(resource, b);
                    if (item != null) {
                        listener.onNext(item);
                    }
                }

                // The next offset comes from the server's reported offset plus the item count. For
                // example, with a total of 45 and pages of 20, offsets go 20, 40, 60, and the loop
                // stops once the offset reaches 45 or more.
                offset = resources.getOffset() + items.size();
                if (offset >= resources.getTotal()) {
                    break;
                } else {
                    argsBuilder.setOffset(offset);
                }
            }

        } catch (IOException | ServerIOException e) {
            // Failures are wrapped in the broad RemoteExecutionException, with no split into
            // temporary and permanent.
            throw new RemoteExecutionException(e);
        }
    }

    /**
     * The WebDAV unsubscribe runs first. If it throws, the REST batch deletion is never sent.
     */
    public void unsubscribe(SubscriptionIdBase subscriptions) throws RemoteExecutionException {
        getWebdav(Op.USER).unsubscribe(subscriptions.getWebdavToken());
        new UnsubscribeTask(subscriptions).execute();
    }

    /**
     * This is a BLOCKING method
     */
    public void createFolder(FilePath path) throws RemoteExecutionException {
        try {
            // Creates the folder over REST. Compare makeFolder, which takes a string and uses the
            // WebDAV QUEUE client.
            apiProvider.makeFolder(RemoteApiCompatibility.toUri(path));
        } catch (IOException | ServerIOException e) {
            PublicResourceMapper.raise(e);
        }
    }

    /**
     * This is a BLOCKING method
     */
    public long getQueueSize(String reason, boolean forImages)
            throws RemoteExecutionException, IOException, XmlPullParserException {
        // Delegates to the QUEUE client's max file size query. The XML parsing and IO exceptions
        // reach the caller as they are.
        return getWebdav(Op.QUEUE).getMaxFileSize(reason, forImages);
    }

    public Link copyFile(FilePath from, FilePath toDir) throws RemoteExecutionException {
        // Same as copyFileOverwrite with overwrite false.
        return copyFileOverwrite(from, toDir, false);
    }

    /**
     * This is a BLOCKING method
     */
    public Link copyFileOverwrite(FilePath from, FilePath toDir, boolean overwrite) throws RemoteExecutionException {
        try {
            // Like moveFile, the target is the folder plus the source's name. For example,
            // /a/b.jpg copied into /c becomes /c/b.jpg.
            FilePath to = new FilePath(toDir, from.getName());
            return apiProvider.copy(
                    RemoteApiCompatibility.toUri(from),
                    RemoteApiCompatibility.toUri(to),
                    false, overwrite
            );
        } catch (IOException | ServerIOException e) {
            return PublicResourceMapper.raise(e);
        }
    }

    /**
     * This is a BLOCKING method
     */
    public List<DiskItemInfo> loadFileItems(List<String> fileNames) throws PermanentException, TemporaryException {
        // PROPFIND-based lookup of the given names through the USER client.
        return getWebdav(Op.USER).propfindProperties(fileNames);
    }

    /**
     * This is a BLOCKING method
     */
    public <E extends Exception> ChangesResult getPhotosliceChanges(final RemoteState state, final ItemListener<Change, E> listener) throws E,
            PermanentException, TemporaryException {
        // Streams every change to the listener, then returns a new state. The new state keeps the
        // old photoslice id and takes the revision from the response. hasMore is true while the
        // page limit is below the total, e.g. limit 100 of 250.
        return new RemoteCall<PhotosliceApi.PhotosliceDeltas, ChangesResult, E>() {
            protected PhotosliceApi.PhotosliceDeltas fetch() throws IOException, ServerIOException {
                // Asks for changes since the revision held in the current state, under the same
                // photoslice id.
                return apiProvider.getPhotosliceDeltas(state.getId(), state.getRevision());
            }

            @Override
            protected ChangesResult handleResult(PhotosliceApi.PhotosliceDeltas response) throws PermanentException, E {
                Change[] changes = response.getChanges();
                for (Change change : changes) {
                    listener.onNext(change);
                }
                int offset = response.getLimit();
                int total = response.getTotal();
                boolean hasMore = offset < total;
                return new ChangesResult(RemoteState.TagFactory.create(state.getId(), response.getRevision()), hasMore);
            }

            @Override
            protected PhotosliceApi.PhotosliceDeltas request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    /**
     * This is a BLOCKING method
     */
    public CapacityInfo getDiskInfo() throws RemoteExecutionException {
        // Copies total, used and trash sizes into a CapacityInfo. Failures become
        // RemoteExecutionException.
        try {
            DiskInfo info = apiProvider.getDiskInfo();
            return new CapacityInfo(
                    info.getTotalSpace(),
                    info.getUsedSpace(),
                    info.getTrashSize()
            );
        } catch (IOException | ServerIOException e) {
            throw new RemoteExecutionException(e);
        }
    }

    /**
     * This is a BLOCKING method
     */
    public RemoteResponse getOperationStatus(final String name) throws TemporaryException, PermanentException {
        // Polls an operation by name. Success gives SUCCESS, in progress gives a response carrying
        // the same name so it can be polled again, and any other status fails permanently.
        return new SimpleCall<Operation, RemoteResponse>() {
            @Override
            protected Operation request() throws IOException, ServerIOException {
                return fetch();
            }

            @Override
            protected RemoteResponse handleResult(Operation response) throws PermanentException {
                if (response.isSuccess()) {
                    return RemoteResponse.SUCCESS;
                } else if (response.isInProgress()) {
                    return RemoteResponse.of(name);
                } else {
                    // The status text is put in the message, so a failed operation can be told
                    // apart in logs.
                    throw new PermanentException("unknown status " + response.getStatus());
                }
            }

            protected Operation fetch() throws IOException, ServerIOException {
                return apiProvider.getOperation(name);
            }
        }.execute();
    }

    /**
     * This is a BLOCKING method
     */
    public RemoteResponse restoreFromTrash(final String path, final String newName) throws TemporaryException, PermanentException {
        return new LinkTask() {
            protected Link fetch() throws IOException, ServerIOException {
                // Restores to the given new name, with null as the third argument.
                return apiProvider.restoreFromTrash(path, newName, null);
            }

            @Override
            protected RemoteResponse onHttpError(HttpCodeException e) throws TemporaryException, PermanentException  {
                // A REST 409 becomes the app's own ConflictException, so callers can react to a
                // name clash. Other codes use the default split at 500.
                if (e instanceof ConflictException) {
                    throw new ru.yandex.blackwolf.remote.exceptions.ConflictException(e);
                }
                return super.onHttpError(e);
            }

            @Override
            protected Link request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    public RemoteResponse clearTrash() throws TemporaryException, PermanentException {
        // Deleting the trash root clears everything in the trash through the same LinkTask path.
        return deleteFromTrash("/");
    }

    /**
     * This is a BLOCKING method
     */
    public SharedItems share(List<? extends FileItem> items) {
        // Uses the USER client; the result comes back from WebDAV as is.
        return getWebdav(Op.USER).share(items);
    }

    public Single<ResourcesApi.ResourceMeta> getResourceMeta(String resourceId) {
        // Looks up metadata by resource id and remaps errors for the subscriber.
        return apiProvider.getResourcesApi().getMetaByResourceId(resourceId).onErrorResumeNext(PublicResourceMapper::mapSingleError);
    }

    public void excludeFromAlbum(String albumId, String itemId) throws RemoteExecutionException {
        new SimpleCall<Void, Void>() {
            protected Void fetch() throws IOException, ServerIOException {
                ResourcesApi api = apiProvider.getResourcesApi();
                // The album id is converted like a disk path before the call. The Void response
                // only signals completion.
                Call<Void> call = api.excludeFromGeneratedAlbum(RemoteApiCompatibility.toUriString(albumId), itemId);
                return YandexRestClient.execute(call);
            }

            @Override
            protected Void handleResult(Void response) {
                return response;
            }

            @Override
            protected Void request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    public RemoteState initPhotoslice() throws TemporaryException, PermanentException {
        // Creates a photoslice with an empty body and converts the response into the initial
        // RemoteState used by the delta and index calls.
        return new SimpleCall<PhotosliceApi.PhotosliceCreated, RemoteState>() {
            protected PhotosliceApi.PhotosliceCreated fetch() throws IOException, ServerIOException {
                return YandexRestClient.execute(apiProvider.getPhotosliceApi().initPhotoslice(RemoteConstants.EMPTY_BODY));
            }

            @Override
            protected RemoteState handleResult(PhotosliceApi.PhotosliceCreated decodedResponse) throws PermanentException {
                return decodedResponse.toPhotoslice();
            }

            @Override
            protected PhotosliceApi.PhotosliceCreated request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    /**
     * This is a BLOCKING method
     */
    public RemovePublicLinksResult unshare(List<? extends FileItem> items) {
        // Uses the USER client and returns the WebDAV result of removing public links.
        return getWebdav(Op.USER).unshare(items);
    }

    public Observable<VideoUrlsApi.VideoStreams> getVideoUrls(String filePath) {
        // Passed straight through with no error remapping; the same holds for the other
        // VideoUrlsApi and PublicApi methods.
        return apiProvider.getVideoUrlsApi().getVideoUrls(filePath);
    }

    public Observable<PublicApi.LinkUrlMapper> getDownloadInfo(String fileId, String fileHash) {
        return apiProvider.getPublicApi().getDownloadInfo(fileId, fileHash);
    }

    /**
     * The returned slice is built from the server's album together with the same items that were
     * sent.
     */
    public Slice createAlbum(final List<? extends FileItem> items) throws TemporaryException, PermanentException {
        return new SimpleCall<AlbumApi.PhotoAlbum, Slice>() {
            protected AlbumApi.PhotoAlbum fetch() throws IOException, ServerIOException {
                return apiProvider.createPhotoAlbum(items);
            }

            @Override
            protected Slice handleResult(AlbumApi.PhotoAlbum decodedResponse) throws PermanentException {
                return decodedResponse.toPhotoSlice(items);
            }

            @Override
            protected AlbumApi.PhotoAlbum request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    public Single<ExperimentsApi.ExperimentsResponse> getExperiments() {
        // The blocking call is deferred until subscription, and its errors are remapped like those
        // of the other Singles.
        return Single.fromCallable((Callable<ExperimentsApi.ExperimentsResponse>) apiProvider::getExperiments).onErrorResumeNext(PublicResourceMapper::mapSingleError);
    }

    public Observable<VideoUrlsApi.VideoStreams> getPublicVideoUrls(String fileHash) {
        return apiProvider.getVideoUrlsApi().getPublicVideoUrls(fileHash);
    }

    public Single<Void> warmUpSearch() {
        // Returned directly; nothing is remapped.
        return apiProvider.getSearchApi().warmUp();
    }

    public void reportBlockVisit(final String id) throws TemporaryException, PermanentException {
        // Only success or failure matters; the response body is ignored.
        new SimpleCall<ResponseBody, Void>() {

            @Override
            protected Void handleResult(ResponseBody decodedResponse) {
                return null;
            }

            protected ResponseBody fetch() throws IOException, ServerIOException {
                return YandexRestClient.execute(apiProvider.getFeedApi().reportBlockVisit(id));
            }

            @Override
            protected ResponseBody request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    public Single<UnlimApi.UnlimState> getUnlimState() {
        // No error mapping here; loadUserState replaces a failure with an empty UnlimState.
        return apiProvider.getUnlimApi().getUnlimState();
    }

    public void deleteEmptyBlock(final String id) throws TemporaryException, PermanentException {
        // Like reportBlockVisit, the body is discarded and only the failure classification
        // matters.
        new SimpleCall<ResponseBody, Void>() {

            @Override
            protected Void handleResult(ResponseBody decodedResponse) {
                return null;
            }

            protected ResponseBody fetch() throws IOException, ServerIOException {
                return YandexRestClient.execute(apiProvider.getFeedApi().deleteEmptyBlock(id));
            }

            @Override
            protected ResponseBody request() throws IOException, ServerIOException {
                return fetch();
            }
        }.execute();
    }

    /**
     * This is a BLOCKING method
     */
    public String getSharePath(String key) throws RemoteExecutionException {
        // Resolves a share key through the USER client.
        return getWebdav(Op.USER).getSharePath(key);
    }

    public Single<DefaultFolders> loadUserState() {
        // The WebDAV settings read runs inside fromCallable, on the subscribing thread's
        // scheduler. Only its failure fails the result, because the unlim state and the feature
        // toggles fall back to defaults.
        return Single.zip(
            Single.fromCallable(this::loadUser),
            getUnlimState().onErrorReturn(RemoteRepo::unlimStateFallback),
            apiProvider.getClientsApi().getUserFeatureToggles().onErrorReturn(RemoteRepo::featureTogglesFallback),
            (r, s, t) -> mergeUserInfo(r, s, t)
        );
    }

    /**
     * This is a BLOCKING method
     */
    public UserInfo getUserInfo() throws RemoteExecutionException {
        // Uses the FILE_LIST client rather than USER.
        return getWebdav(Op.FILE_LIST).getUserInfo();
    }

    /**
     * This is a BLOCKING method
     */
    public void rejectInvite(String key) throws RemoteExecutionException {
        // Blocking rejection through the USER client.
        getWebdav(Op.USER).rejectInvite(key);
    }

    /**
     * This is a BLOCKING method
     */
    public void makeFolder(String item) throws RemoteExecutionException {
        // Creates a folder by path string through the WebDAV QUEUE client.
        getWebdav(Op.QUEUE).makeFolder(item);
    }

    /**
     * Callback for streamed results. An exception of type E thrown by onNext leaves the calling
     * method unchanged, through RemoteCall.execute or listTrash.
     */
    public interface ItemListener<I, E extends Exception> {
        void onNext(I item) throws E;
    }
}
