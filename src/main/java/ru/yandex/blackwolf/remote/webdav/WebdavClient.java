/*
 * Wraps a WebDAV-style disk client and raw OkHttp requests, and turns their results and failures
 * into the app's own types and remote exceptions. Simple operations such as folder creation,
 * upload, publishing and index fetches go through the wrapped library client, and any library
 * exception is converted by convertAndThrow. Custom requests are built from that client's request
 * builder and run through CallExecutor, which handles cancellation and 302 redirects, then
 * checkStatus maps unexpected HTTP codes to exceptions. Multistatus XML replies are read with pull
 * parsers. ClientPool keeps one client per Op, each with its own read timeout, and swaps it out
 * when the account changes.
 */
package ru.yandex.blackwolf.remote.webdav;

import android.annotation.SuppressLint;
import android.os.Build;

import com.google.common.base.Joiner;
import com.yandex.disk.client.ListItem;
import com.yandex.disk.client.exceptions.CancelledDownloadException;
import com.yandex.disk.client.exceptions.CancelledPropfindException;
import com.yandex.disk.client.exceptions.CancelledUploadingException;
import com.yandex.disk.client.exceptions.DirFileNameConflictException;
import com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException;
import com.yandex.disk.client.exceptions.DuplicateFolderException;
import com.yandex.disk.client.exceptions.FileModifiedException;
import com.yandex.disk.client.exceptions.FileNotModifiedException;
import com.yandex.disk.client.exceptions.FileTooBigServerException;
import com.yandex.disk.client.exceptions.FilesLimitExceededServerException;
import com.yandex.disk.client.exceptions.IntermediateFolderNotExistException;
import com.yandex.disk.client.exceptions.PreconditionFailedException;
import com.yandex.disk.client.exceptions.RangeNotSatisfiableException;
import com.yandex.disk.client.exceptions.RemoteFileNotFoundException;
import com.yandex.disk.client.exceptions.ServerWebdavException;
import com.yandex.disk.client.exceptions.ServiceUnavailableWebdavException;
import com.yandex.disk.client.exceptions.SharedFolderFilesLimitExceededServerException;
import com.yandex.disk.client.exceptions.UnknownServerWebdavException;
import com.yandex.disk.client.exceptions.WebdavClientInitException;
import com.yandex.disk.client.exceptions.WebdavException;
import com.yandex.disk.client.exceptions.WebdavFileNotFoundException;
import com.yandex.disk.client.exceptions.WebdavForbiddenException;
import com.yandex.disk.client.exceptions.WebdavIOException;
import com.yandex.disk.client.exceptions.WebdavInvalidUserException;
import com.yandex.disk.client.exceptions.WebdavNotAuthorizedException;
import com.yandex.disk.client.exceptions.WebdavSharingForbiddenException;
import com.yandex.disk.client.exceptions.WebdavUserNotInitialized;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.DiskItemFactory;
import ru.yandex.blackwolf.DiskItemInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.client.IndexNotExistsException;
import ru.yandex.blackwolf.client.IndexListener;
import ru.yandex.blackwolf.client.IndexTransportClient;
import ru.yandex.blackwolf.client.PropfindBody;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.invites.Invite;
import ru.yandex.blackwolf.notifications.PushTypes;
import ru.yandex.blackwolf.remote.DefaultFolders;
import ru.yandex.blackwolf.remote.RemoteConstants;
import ru.yandex.blackwolf.remote.RemovePublicLinksResult;
import ru.yandex.blackwolf.remote.RemoteEnv;
import ru.yandex.blackwolf.remote.SharedItems;
import ru.yandex.blackwolf.remote.exceptions.BadCarmaException;
import ru.yandex.blackwolf.remote.exceptions.ConnectionException;
import ru.yandex.blackwolf.remote.exceptions.FilesLimitExceededException;
import ru.yandex.blackwolf.remote.exceptions.ForbiddenException;
import ru.yandex.blackwolf.remote.exceptions.NotAuthorizedException;
import ru.yandex.blackwolf.remote.exceptions.NotFoundException;
import ru.yandex.blackwolf.remote.exceptions.PermanentException;
import ru.yandex.blackwolf.remote.exceptions.PublishForbiddenException;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.remote.exceptions.ServerUnavailableException;
import ru.yandex.blackwolf.remote.exceptions.SharedFolderFilesLimitExceededException;
import ru.yandex.blackwolf.remote.exceptions.TemporaryException;
import ru.yandex.blackwolf.remote.logging.RequestLogger;
import ru.yandex.blackwolf.remote.logging.RequestLoggingInterceptor;
import ru.yandex.blackwolf.upload.StopUploadingException;
import ru.yandex.blackwolf.util.CompletionSignal;
import ru.yandex.blackwolf.util.ForwardingInputStream;
import ru.yandex.blackwolf.util.IoUtils;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.StringUtils2;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.UrlCoder;
import ru.yandex.blackwolf.util.ClientSettings;
import ru.yandex.blackwolf.util.ArrayUtils2;

/**
 * One instance is bound to a single account, or to none, and to one server; ClientPool hands out
 * and caches instances.
 */
public class WebdavClient
{
    /**
     * Not final, and read by ClientPool to check whether a cached client still belongs to the
     * requested account; it is null when the client was built without account credentials.
     */
    private com.yandex.disk.client.Credentials credentials;
    private final WebdavServer server;
    private final HttpUrl baseUrl;
    private final IndexTransportClient diskClient;
    private final ClientSettings clientSettings;
    /**
     * Keyed by the exact runtime class of a library exception, so a subclass of a mapped class is
     * not matched and falls through to the generic handling in convertAndThrow.
     */
    private static final Map<Class<?>, Class<? extends RemoteExecutionException>> EXCEPTION_MAP = new HashMap<>();
    /**
     * Filled once by the static block and joined with commas into the allow parameter of the
     * subscribe query.
     */
    private static final List<String> ALLOWED_PUSH_TYPES = new ArrayList<>();

    public WebdavClient(Credentials2 accountCredentials, WebdavServer server, ClientSettings clientSettings, OkHttpClient.Builder httpClientBuilder, GreenBLToggle toggle) {
        // Only the account name and display name are carried into the library credentials; a null
        // account leaves credentials null.
        this.credentials = ((accountCredentials != null) ? new com.yandex.disk.client.Credentials(accountCredentials.getAccountName(), accountCredentials.getDisplayName()) : null);

        this.server = server;
        // Built from the server URL's external form, so it keeps the scheme, host and port given
        // to WebdavServer.
        this.baseUrl = HttpUrl.get(server.getUrl());
        this.diskClient = new IndexTransportClient(this.credentials, httpClientBuilder, toggle) {
            {
                // Points the client at the configured server
                serverUrl = WebdavClient.this.server.url;
            }
        };
        this.clientSettings = clientSettings;
    }

    /**
     * The returned stream is the live response body and the response is not closed here, so the
     * caller owns the stream and must close it. The signal can abort the call, and a status other
     * than 200 closes the response and throws.
     */
    private InputStream openStream(HttpUrl url, CompletionSignal signal, boolean background)
            throws RemoteExecutionException {
        Request.Builder builder = newRequest().url(url);
        RequestHeaders.applyActivityHeader(builder, background);

        Request request = builder.build();
        CallExecutor executor = new CallExecutor(request);
        Response response = executor.setCancellation(signal).executeChecked(200, new int[0]);
        return response.body().byteStream();
    }

    /**
     * Looks for a declared constructor taking exactly one String and calls it. A null message is
     * replaced by the class name, and null is returned when no such constructor exists.
     */
    private static Exception newException(Class exceptionClass, String message)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        for (Constructor constructor : exceptionClass.getDeclaredConstructors()) {
            Class[] parameterTypes = constructor.getParameterTypes();
            if ((parameterTypes.length == 1) && (String.class.equals(parameterTypes[0]))) {
                return (Exception)constructor.newInstance(new Object[]{message != null ? message : exceptionClass.getName() });
            }
        }
        return null;
    }

    /**
     * Converts a webdav library exception into the matching remote exception and throws it.
     */
    @SuppressLint({"NewApi"})
    private static <T> T convertAndThrow(Exception exception) throws PermanentException, TemporaryException {
        // An exact-class lookup, so for example a subclass of WebdavIOException is not found here
        // and takes the IOException branch below.
        Class exceptionClass = EXCEPTION_MAP.get(exception.getClass());
        // Unmapped exceptions become ConnectionException when they are IOExceptions and
        // PermanentException otherwise, with the original kept as the cause.
        if (exceptionClass == null) {
            if ((exception instanceof IOException)) {
                throw new ConnectionException(exception);
            }
            PermanentException permanentException = new PermanentException(exception.getMessage());
            permanentException.initCause(exception);
            throw permanentException;
        }
        // Every branch below throws, so the method never returns normally; its generic return type
        // only lets callers write it as a return expression.
        try {
            Exception converted = newException(exceptionClass, exception.getMessage());
            // A mapped class without a single-String constructor cannot be built, so the original
            // exception is wrapped instead.
            if (converted == null) {
                throw new PermanentException(exception);
            }
            // Keeps the library exception as the cause so the original stack trace survives the
            // conversion.
            converted.initCause(exception);
            if ((converted instanceof PermanentException)) {
                throw ((PermanentException)converted);
            }

            if ((converted instanceof TemporaryException)) {
                throw ((TemporaryException)converted);
            }
            // Reached when the mapped class is neither a PermanentException nor a
            // TemporaryException, and the original is then wrapped as permanent.
            throw new PermanentException(exception);
        }
        catch (InstantiationException|IllegalAccessException|InvocationTargetException reflectionException)
        {
            if (DebugFlags.DEBUG)
                AppLog.verbose("WebdavClient", "convertAndThrow", exception);
            throw new PermanentException(reflectionException);
        }
    }

    /**
     * Sends one PROPFIND to the root carrying the body for several paths, and collects each parsed
     * entry that has both a display name and an etag. Entries without them are reported back to
     * the parser as not handled and are left out.
     */
    private List<DiskItemInfo> propfind(PropfindBody propfindBody) throws PermanentException, TemporaryException {
        final List<DiskItemInfo> items = new ArrayList<>();
        try {
            // Serialized once outside the handler so the same bytes are used whenever the request
            // builder callback runs.
            final byte[] body = propfindBody.toBytes();
            this.diskClient.listFiles("/", new com.yandex.disk.client.ListParsingHandler() {
                @Override
                public void onCreateRequest(Request.Builder builder) {
                    builder.header("X-Yandex-Multiple", "Y");
                    RequestHeaders.applyActivityHeader(builder, false);
                    builder.method("PROPFIND", RequestBody.create(RemoteConstants.XML_MEDIA_TYPE, body));
                }

                @Override
                public boolean handleItem(ListItem item) {
                    if ((item.getDisplayName() != null) && (item.getEtag() != null)) {
                        items.add(DiskItemFactory.fromListItem(item));
                        return true;
                    }
                    return false;
                }
            });
        }
        catch (CancelledPropfindException cancelled) {
        }
        catch (WebdavException webdavException) {
            // convertAndThrow always throws, so the return below is reached only after success or
            // cancellation.
            convertAndThrow(webdavException);
        }
        catch (IOException ioException) {
            AppLog.info("WebdavClient", "Exception occured while propfind", ioException);
            throw new ConnectionException("Exception occured while propfind", ioException);
        }
        return items;
    }

    /**
     * The shared header lists are returned as they are unless auto-upload is set. In that case a
     * copy with one extra header is made, so the shared list is never modified.
     */
    private List<com.yandex.disk.client.CustomHeader> getHeaders(boolean background, boolean autoUpload) {
        List<com.yandex.disk.client.CustomHeader> headers = background ? RequestHeaders.backgroundActivityHeaders : RequestHeaders.userActivityHeaders;
        if (autoUpload) {
            ArrayList<com.yandex.disk.client.CustomHeader> withAutoUpload = new ArrayList<>(headers.size() + 1);
            withAutoUpload.addAll(headers);
            withAutoUpload.add(RequestHeaders.autoUploadTypeHeader);
            return withAutoUpload;
        }
        return headers;
    }

    /**
     * Used when only the status matters: the response is closed before it is returned, so its body
     * cannot be read by the caller.
     */
    private Response executeAndClose(Request request, int expectedCode, int... otherCodes)
            throws RemoteExecutionException {
        CallExecutor executor = new CallExecutor(request);
        Response response = executor.executeChecked(expectedCode, otherCodes);
        response.close();
        return response;
    }

    /**
     * Splits the path on slashes and adds each piece as a segment, using the delimiter offset,
     * which equals the end of the range when no slash is left. For "share/not_approved/" the
     * pieces are "share", "not_approved" and a final "" (start 19, length 19), which gives a
     * trailing slash; an empty path adds one empty segment.
     */
    public static HttpUrl.Builder addPathSegments(HttpUrl.Builder builder, String path) {
        int start = 0;
        do {
            int end = Util.delimiterOffset(path, start, path.length(), "/");
            builder.addPathSegment(path.substring(start, end));
            start = end + 1;
        } while (start <= path.length());
        return builder;
    }

    private Invite toInvite(ListItem item) {
        return new Invite(item.getName(), item.getDisplayName(), item.getContentLength(), item.isReadOnly(), item.getOwnerName());
    }

    /**
     * The parser is namespace-aware, so DefaultFoldersParser sees local tag names. Read or XML
     * errors are reported as connection failures.
     */
    private DefaultFolders parseAutouploadingSettings(Response response)
            throws ConnectionException {
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(response.body().byteStream(), "UTF-8");
            return new DefaultFoldersParser(parser).parse();
        } catch (IOException|XmlPullParserException exception) {
            throw new ConnectionException(exception);
        }
    }

    /**
     * Percent-encodes the value as UTF-8, since device strings may hold characters that are not
     * allowed raw in an HTTP header. A null value adds no header.
     */
    static void addEncodedHeader(Request.Builder builder, String name, String value) {
        if (value == null) {
            return;
        }
        try {
            builder.header(name, URLEncoder.encode(value, "UTF-8"));
        }
        catch (UnsupportedEncodingException exception) {
            if (DebugFlags.DEBUG)
                AppLog.warning("WebdavClient", exception.getMessage(), exception);
        }
    }

    /**
     * Covers the 5xx range, for example 500 through 599 inclusive; 507 is tested before this in
     * checkStatus.
     */
    private static boolean isServerError(int code) {
        return (code >= 500) && (code < 600);
    }

    /**
     * Skips events until a start tag with the given name. With a namespace-aware parser the name
     * is the local part, so "response" matches any prefix. It returns false if the document ends
     * first, leaving the parser at the end.
     */
    private static boolean nextStartTag(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        int event;
        do {
            event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("WebdavClient", "end document - nextStartTag interrupted");
                }
                return false;
            }
        } while ((event != XmlPullParser.START_TAG) || (!StringUtils2.isEqual(name, parser.getName())));
        return true;
    }

    /**
     * Returns null when the limit is absent, unreadable or the status is not 200; only a failure
     * to set up the parser is thrown as a ConnectionException.
     */
    private Long parseFileLimit(Response response)
            throws ConnectionException {
        XmlPullParser parser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(ForwardingInputStream.wrap(response.body().byteStream()), "UTF-8");
        } catch (XmlPullParserException exception) {
            throw new ConnectionException("webdav XmlPullParsing exception", exception);
        }
        try {
            // Walks the expected multistatus shape in order: response, href, propstat, status.
            // Only the first response element is examined.
            if (nextStartTag(parser, "response")) {
                nextStartTag(parser, "href");
                nextStartTag(parser, "propstat");
                nextStartTag(parser, "status");
                // Compares the whole status line text, so any status other than exactly this line,
                // such as a 404 for the property, skips the prop scan and yields null.
                if ("HTTP/1.1 200 OK".equals(parser.nextText())) {
                    nextStartTag(parser, "prop");
                    while (true) {
                        String tag = nextTagInside(parser, "prop");
                        if (tag == null) {
                            break;
                        }
                        // A value that does not parse as a long is logged and the scan goes on to
                        // the remaining child tags.
                        if ("max-file-size".equals(tag)) {
                            try {
                                return Long.parseLong(parser.nextText());
                            }
                            catch (NumberFormatException numberFormatException) {
                                AppLog.warning("WebdavClient", "getFileLimit", numberFormatException);
                            }
                        }
                    }
                    nextEndTag(parser, "response");
                    return null;
                }
            }
        }
        catch (Exception exception) {
            AppLog.warning("WebdavClient", "getFileLimit", exception);
        }
        return null;
    }

    /**
     * Returns the name of the next start tag, or null once the end tag of {@code parent} or the document end is reached.
     */
    private static String nextTagInside(XmlPullParser parser, String parent) throws IOException, XmlPullParserException {
        // After a start tag is returned the parser sits on it, so a later call goes into its
        // children. End tags of nested elements are skipped because only the parent's name ends
        // the loop.
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("WebdavClient", "end document - nextStartTag interrupted");
                }
                return null;
            }
            if (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG) {
                continue;
            }
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                return name;
            }
            if (StringUtils2.isEqual(parent, name)) {
                return null;
            }
        }
    }

    /**
     * A failing status closes the response before rethrowing, so callers get an open response only
     * when the code is accepted. For example, 503 becomes ServerUnavailableException("Server
     * error: 503 ..."), while 507, although in the 5xx range, is checked first and becomes
     * InsufficientStorageException.
     */
    private static void checkStatus(Response response, int expectedCode, int... otherCodes)
            throws RemoteExecutionException {
        try
        {
            String message = response.message();
            int code = response.code();
            if ((code != expectedCode) && (!ArrayUtils2.containsInt(code, otherCodes)))
            {
                if (code == 507)
                    throw new InsufficientStorageException();
                if (isServerError(code)) {
                    throw new ServerUnavailableException("Server error: " + code + " " + message);
                }
                if (code == 401)
                    throw new NotAuthorizedException(message);
                if (code == 402)
                    throw new BadCarmaException(message);
                if (code == 403) {
                    throw new ForbiddenException(message);
                }
                // Any other unaccepted code, such as 404 or a 3xx that was not followed, ends up
                // as a permanent failure that carries the code and message.
                throw new PermanentException("unexpected status " + code + " " + message);
            }
        } catch (RemoteExecutionException exception) {
            if (DebugFlags.DEBUG)
                AppLog.warning("WebdavClient", "RemoteExecutionException " + exception);
            response.close();
            throw exception;
        }
    }

    /**
     * A LinkedList is used because entries are only appended and then returned in parse order.
     */
    private List<Invite> parseInvites(Response response)
            throws RemoteExecutionException {
        final List<Invite> invites = new LinkedList<>();
        try
        {
            new com.yandex.disk.client.PropfindParser(response.body().byteStream(),
                    new com.yandex.disk.client.ListParsingHandler() {
                        // The first entry describes the requested folder itself
                        boolean skipFirst = true;

                        @Override
                        public boolean handleItem(ListItem item) {
                            if (this.skipFirst) {
                                this.skipFirst = false;
                                // Returning false reports the folder entry as not handled, and it
                                // is not turned into an invite.
                                return false;
                            }
                            invites.add(WebdavClient.this.toInvite(item));
                            return true;
                        }
                    }
            ).parse();
            return invites;
        }
        catch (XmlPullParserException|IOException exception)
        {
            throw new ConnectionException(exception);
        }
    }

    /**
     * Mirrors nextStartTag for end tags: it skips until the named element closes, or returns false
     * at document end.
     */
    private static boolean nextEndTag(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        int event;
        do {
            event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("WebdavClient", "end document - nextStartTag interrupted");
                }
                return false;
            }
        } while ((event != XmlPullParser.END_TAG) || (!StringUtils2.isEqual(name, parser.getName())));
        return true;
    }

    /**
     * Going through the wrapped client's builder means each custom request starts with whatever
     * that client adds to its own requests.
     */
    private Request.Builder newRequest() {
        return this.diskClient.newRequestBuilder();
    }

    private RequestBody readRequestBody(String resourceName) {
        try {
            // The request XML is loaded from a classpath resource in a fixed package folder, by
            // file name.
            String body = IoUtils.readResource("ru/yandex/webdav/" + resourceName);
            return RequestBody.create(RemoteConstants.XML_MEDIA_TYPE, body);
        } catch (IOException exception) {
            return (RequestBody) Throwables.unwrap(exception);
        }
    }

    /**
     * Asks only for the max-file-size property of the given path, with Depth 0 so only the path
     * itself is described. The path goes in through encodedPath, so it must already be
     * percent-encoded and begin with a slash. A missing or unreadable limit is returned as 0.
     */
    public long getMaxFileSize(String path, boolean background)
            throws RemoteExecutionException, IOException, XmlPullParserException {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("WebdavClient", "propfind executed");
        }
        Request.Builder builder = newRequest().method("PROPFIND",
                RequestBody.create(RemoteConstants.XML_MEDIA_TYPE,
                        "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<propfind xmlns=\"DAV:\"><prop><max-file-size xmlns=\"urn:yandex:disk:meta\"/></prop></propfind>\n\n")).url(this.baseUrl.newBuilder().encodedPath(path).build()).header("Depth", "0");
        RequestHeaders.applyActivityHeader(builder, background);
        CallExecutor executor = new CallExecutor(builder.build());
        // A 207 multistatus is the only accepted code, and try-with-resources closes the response
        // once the limit is read.
        try (Response response = executor.executeChecked(207, new int[0])) {
            Long limit = parseFileLimit(response);
            return limit != null ? limit.longValue() : 0L;
        }
    }

    /**
     * The URL is parsed by OkHttp and fetched with GET and a 200 status check. Follow-up 302s are
     * handled by CallExecutor.
     */
    public InputStream download(String url, CompletionSignal signal, boolean background)
            throws RemoteExecutionException, URISyntaxException
    {
        return openStream(HttpUrl.get(url), signal, background);
    }

    /**
     * Progress and cancellation are bridged from the library's listener to the app's: the library
     * polls hasCancelled, which asks the app listener.
     */
    public String upload(File file, final String dir, String fileName, String md5, String sha256, long size, boolean background, boolean autoUpload, final ProgressListener listener)
            throws RemoteExecutionException, StopUploadingException
    {
        String result;
        try {
            result = this.diskClient.upload(file, dir, fileName, md5, sha256, size, getHeaders(background, autoUpload), new com.yandex.disk.client.ProgressListener() {
                @Override
                public void updateProgress(long uploaded, long total) {
                    listener.onProgress(uploaded, total);
                }

                @Override
                public boolean hasCancelled() {
                    return listener.isCancelled();
                }
            }).getValue();
        } catch (IntermediateFolderNotExistException exception) {
            // A missing parent folder under "/photostream" returns null instead of failing; for
            // any other directory it becomes the app's own missing-folder exception.
            if (!"/photostream".equals(dir))
                throw new ru.yandex.blackwolf.remote.exceptions.IntermediateFolderNotExistException(exception.getMessage());
            return null;
        }
        catch (CancelledUploadingException exception)
        {
            throw new StopUploadingException(exception);
        }
        catch (WebdavException|IOException exception) {
            convertAndThrow(exception);
            // Never executed, because convertAndThrow always throws; the assignment only satisfies
            // the compiler's definite-assignment check on result.
            result = null;
        }
        return result;
    }

    public List<DiskItemInfo> listItems(Collection<String> paths)
            throws PermanentException, TemporaryException
    {
        // Uses the PropfindBody built from paths alone, in contrast to propfindProperties, which
        // also passes an explicit property list.
        return propfind(new PropfindBody(paths));
    }

    /**
     * Publishes one path and pairs the item with the returned public URL. A sharing-forbidden
     * error is caught before the general WebdavException branch, so it becomes
     * PublishForbiddenException rather than passing through the map.
     */
    SharedItems.RemoteEntry shareItem(FileItem fileItem)
            throws PermanentException, TemporaryException {
        try {
            String path = fileItem.getPath();
            String publicUrl = this.diskClient.publish(path);
            return new SharedItems.RemoteEntry(fileItem, publicUrl);
        } catch (WebdavSharingForbiddenException exception) {
            throw new PublishForbiddenException(exception.getMessage());
        } catch (WebdavException exception) {
            return (SharedItems.RemoteEntry) convertAndThrow(exception);
        } catch (IOException exception) {
            throw new ConnectionException(exception);
        }
    }

    /**
     * Tries every item and does not stop at a failure. Results are keyed by path, so two items
     * with the same path leave only the later entry. Forbidden items and other failures are
     * reported through separate flags.
     */
    public SharedItems share(List<? extends FileItem> fileItems)
    {
        Map<String, SharedItems.RemoteEntry> entries = new HashMap<>();
        boolean hasErrors = false;
        boolean hasForbidden = false;
        for (FileItem fileItem : fileItems) {
            try {
                entries.put(fileItem.getPath(), shareItem(fileItem));
            } catch (PublishForbiddenException exception) {
                AppLog.warning("WebdavClient", "fileItem can't be shared:" + fileItem, exception);
                hasForbidden = true;
            } catch (PermanentException|TemporaryException exception) {
                AppLog.warning("WebdavClient", "sharing error while multiple file sharing fileItem:" + fileItem, exception);

                hasErrors = true;
            }
        }
        return new SharedItems(entries, hasErrors, hasForbidden);
    }

    public DefaultFolders getAutouploadingSettings() throws RemoteExecutionException
    {
        // Depth 0 on the disk root, with the request XML taken from a classpath resource; a 207
        // reply is parsed into DefaultFolders.
        Request.Builder builder = newRequest().method("PROPFIND", readRequestBody("GetAutouploadingSettingsRequestEntity.xml")).header("Depth", "0").url(this.baseUrl.newBuilder().addPathSegment("disk").build());
        RequestHeaders.applyActivityHeader(builder, false);
        CallExecutor executor = new CallExecutor(builder.build());
        try (Response response = executor.executeChecked(207, new int[0])) {
            return parseAutouploadingSettings(response);
        }
    }

    public void setAutouploadingSettings(int photoAutoupload, int videoAutoupload) throws RemoteExecutionException {
        // Both modes are rendered through DefaultFolders.formatAutouploadMode and set in one
        // PROPPATCH on the disk root.
        String body = String.format("<propertyupdate xmlns='DAV:'><set><prop><photostream xmlns='urn:yandex:disk:meta'><autoupload>%s</autoupload><video_autoupload>%s</video_autoupload></photostream></prop></set></propertyupdate>", new Object[] { DefaultFolders.formatAutouploadMode(photoAutoupload), DefaultFolders.formatAutouploadMode(videoAutoupload) });

        Request request = newRequest().url(this.baseUrl.newBuilder().encodedPath("/disk/").build()).method("PROPPATCH", RequestBody.create(RemoteConstants.XML_MEDIA_TYPE, body)).build();
        CallExecutor executor = new CallExecutor(request);
        // The reply body is not inspected: only a 207 status counts as success, and the response
        // is closed on leaving the block.
        try (Response response = executor.executeChecked(207, new int[0])) {
            if (DebugFlags.DEBUG)
                AppLog.verbose("WebdavClient", "setAutouploadingSettings" + response.code() + " " + response.message());
        }
    }

    /**
     * Library WebDAV errors are mapped through convertAndThrow, and plain I/O errors become
     * ConnectionException.
     */
    public void makeFolder(String path) throws RemoteExecutionException {
        try {
            this.diskClient.makeFolder(path);
        } catch (WebdavException exception) {
            convertAndThrow(exception);
        } catch (IOException exception) {
            throw new ConnectionException(exception);
        }
    }

    /**
     * The headers, listener and etag go straight to the library's index fetch; any WebDAV or I/O
     * failure is converted and thrown.
     */
    public void index(String path, String revision, List<com.yandex.disk.client.CustomHeader> headers, IndexListener options, String etag)
            throws IndexNotExistsException, TemporaryException, PermanentException
    {
        try
        {
            this.diskClient.fetchIndex(path, revision, headers, options, etag);
        } catch (WebdavException|IOException exception) {
            convertAndThrow(exception);
        }
    }

    public void subscribe(String token, Collection<String> diffPaths) throws RemoteExecutionException
    {
        // The token is URL-encoded and the query is set through encodedQuery, so no further
        // encoding happens. The allow value lists every push type but "diff".
        String query = "push=subscribe&token=" + UrlCoder.encode(token) + "&allow=" + Joiner.on(',').join(ALLOWED_PUSH_TYPES);
        String body = "";
        // With paths, ",diff" is appended to the allow list, which is the last query parameter,
        // and the body becomes the comma-joined paths, with nulls skipped. For example, two paths
        // "/a" and "/b" give the body "/a,/b"; with no paths the body is empty.
        if (!diffPaths.isEmpty()) {
            query = query + ",diff";
            body = Joiner.on(",").skipNulls().join(diffPaths);
        }
        Request request = newRequest().post(RequestBody.create(RemoteConstants.XML_MEDIA_TYPE, body)).url(this.baseUrl.newBuilder().encodedQuery(query).build()).build();

        executeAndClose(request, 200, new int[0]);
    }

    /**
     * Passes straight through to the library download, so its exceptions reach the caller
     * unconverted.
     */
    public void download(String path, List<com.yandex.disk.client.CustomHeader> headers, com.yandex.disk.client.DownloadListener listener) throws IOException, CancelledDownloadException, WebdavClientInitException, UnknownServerWebdavException, WebdavUserNotInitialized, WebdavNotAuthorizedException, PreconditionFailedException, ServerWebdavException, DownloadNoSpaceAvailableException, FileNotModifiedException, RemoteFileNotFoundException, RangeNotSatisfiableException, FileModifiedException
    {
        this.diskClient.download(path, headers, listener);
    }

    public List<Invite> getInvites() throws RemoteExecutionException {
        // Depth 1 returns the folder itself and its children. The trailing slash in the segment
        // string adds an empty last segment, so the URL ends in a slash.
        Request.Builder builder = newRequest().method("PROPFIND", RemoteConstants.EMPTY_BODY).header("Depth", "1").url(this.baseUrl.newBuilder().addPathSegments("share/not_approved/").build());
        RequestHeaders.applyActivityHeader(builder, false);
        CallExecutor executor = new CallExecutor(builder.build());
        try (Response response = executor.executeChecked(207, new int[0])) {
            return parseInvites(response);
        }
    }

    /**
     * Asks for an explicit list of DAV and extension properties for each path, and uses the same
     * filtering as listItems.
     */
    public List<DiskItemInfo> propfindProperties(Collection<String> paths)
            throws PermanentException, TemporaryException
    {
        return propfind(new PropfindBody("    <d:displayname />\n    <d:getetag />\n    <d:getcontenttype />\n    <d:getcontentlength />\n    <e:readonly />\n    <e:etime />\n    <e:mediatype />\n    <e:mpfs_file_id />\n    <e:mpfs_resource_id />\n    <e:photoslice_album_type />\n    <e:albums_exclusions />\n    <e:width />\n    <e:height />\n    <e:beauty />\n    <e:video_duration_millis />\n", paths));
    }

    /**
     * Attempts every item and keeps the successful ones. The success flag turns false if any item
     * fails, and the others are still processed.
     */
    public RemovePublicLinksResult unshare(List<? extends FileItem> fileItems) {
        ArrayList<FileItem> unshared = new ArrayList<>();
        boolean success = true;
        for (FileItem fileItem : fileItems) {
            try {
                unshareItem(fileItem);
                unshared.add(fileItem);
            } catch (TemporaryException|PermanentException exception) {
                AppLog.warning("WebdavClient", "fileItem can't be unshared:" + fileItem, exception);

                success = false;
            }
        }
        return new RemovePublicLinksResult(success, unshared);
    }

    public void unsubscribe(String token) throws RemoteExecutionException {
        // Uses the same encoded-query style as subscribe, with an empty body.
        Request request = newRequest().post(RemoteConstants.EMPTY_BODY).url(this.baseUrl.newBuilder().encodedQuery("push=unsubscribe&token=" + UrlCoder.encode(token)).build()).build();

        executeAndClose(request, 200, new int[0]);
    }

    void unshareItem(FileItem fileItem) throws TemporaryException, PermanentException {
        String path = fileItem.getPath();
        try {
            this.diskClient.unpublish(path);
        } catch (WebdavException exception) {
            convertAndThrow(exception);
        } catch (IOException exception) {
            throw new ConnectionException(exception);
        }
    }

    /**
     * Redirects are not followed here because the 301 reply itself carries the result: the path
     * part of its Location header. An inviteKey that holds slashes is split into several path
     * segments.
     */
    public String getSharePath(String inviteKey)
            throws RemoteExecutionException {
        Request request = newRequest().post(RemoteConstants.EMPTY_BODY).url(this.baseUrl.newBuilder().addPathSegments("share/not_approved/" + inviteKey).build()).build();
        CallExecutor executor = new CallExecutor(request);
        try (Response response = executor.disableRedirects().executeChecked(301, new int[0])) {
            return URI.create(response.header("Location")).getPath();
        }
    }

    public UserInfo getUserInfo() throws RemoteExecutionException
    {
        String deviceId = this.clientSettings.getDeviceId();
        // A GET with no body to the userinfo segment under the base URL.
        Request.Builder builder = newRequest().url(this.baseUrl.newBuilder().addPathSegment("userinfo").build()).method("GET", null);

        // A missing device id is sent as "unknown" rather than dropping the header.
        builder.header("X-Install-DeviceId", deviceId != null ? deviceId : "unknown");
        addEncodedHeader(builder, "X-Install-Manufacturer", Build.MANUFACTURER);
        addEncodedHeader(builder, "X-Install-Product", Build.PRODUCT);
        RequestHeaders.applyActivityHeader(builder, false);
        Request request = builder.build();
        try
        {
            CallExecutor executor = new CallExecutor(request);
            try (Response response = executor.executeChecked(200, new int[0])) {
                // The whole body is read as a string before the response is closed by
                // try-with-resources; a read failure becomes ConnectionException.
                return UserInfo.parse(response.body().string());
            }
        }
        catch (IOException exception) {
            throw new ConnectionException(exception);
        }
    }

    /**
     * Deleting the pending invite entry declines it, and only 200 counts as success.
     */
    public void rejectInvite(String inviteKey)
            throws RemoteExecutionException {
        Request request = newRequest().delete().url(this.baseUrl.newBuilder().addPathSegments("share/not_approved/" + inviteKey).build()).build();

        executeAndClose(request, 200, new int[0]);
    }

    static
    {
        // Each entry pairs a library exception class with the app exception that convertAndThrow
        // builds through its single-String constructor.
        EXCEPTION_MAP.put(DuplicateFolderException.class, ru.yandex.blackwolf.remote.exceptions.DuplicateFolderException.class);
        EXCEPTION_MAP.put(com.yandex.disk.client.exceptions.InsufficientStorageException.class, InsufficientStorageException.class);
        EXCEPTION_MAP.put(IntermediateFolderNotExistException.class, ru.yandex.blackwolf.remote.exceptions.IntermediateFolderNotExistException.class);
        EXCEPTION_MAP.put(ServerWebdavException.class, ServerUnavailableException.class);
        EXCEPTION_MAP.put(WebdavForbiddenException.class, ForbiddenException.class);
        EXCEPTION_MAP.put(WebdavIOException.class, ConnectionException.class);
        EXCEPTION_MAP.put(WebdavNotAuthorizedException.class, NotAuthorizedException.class);
        EXCEPTION_MAP.put(WebdavInvalidUserException.class, BadCarmaException.class);
        EXCEPTION_MAP.put(WebdavSharingForbiddenException.class, PublishForbiddenException.class);
        EXCEPTION_MAP.put(PreconditionFailedException.class, RemoteExecutionException.class);
        EXCEPTION_MAP.put(UnknownServerWebdavException.class, RemoteExecutionException.class);
        EXCEPTION_MAP.put(WebdavClientInitException.class, RemoteExecutionException.class);
        EXCEPTION_MAP.put(WebdavUserNotInitialized.class, ForbiddenException.class);
        EXCEPTION_MAP.put(ServiceUnavailableWebdavException.class, ServerUnavailableException.class);
        EXCEPTION_MAP.put(RangeNotSatisfiableException.class, ru.yandex.blackwolf.remote.exceptions.RangeNotSatisfiableException.class);
        EXCEPTION_MAP.put(FileTooBigServerException.class, ru.yandex.blackwolf.remote.exceptions.FileTooBigServerException.class);
        EXCEPTION_MAP.put(FilesLimitExceededServerException.class, FilesLimitExceededException.class);
        EXCEPTION_MAP.put(SharedFolderFilesLimitExceededServerException.class, SharedFolderFilesLimitExceededException.class);
        EXCEPTION_MAP.put(WebdavFileNotFoundException.class, NotFoundException.class);
        EXCEPTION_MAP.put(DirFileNameConflictException.class, ru.yandex.blackwolf.remote.exceptions.DirFileNameConflictException.class);

        // "diff" is only requested by subscribe() when there are paths to watch
        for (String pushType : PushTypes.pushTypes)
            if (!pushType.equals("diff"))
                ALLOWED_PUSH_TYPES.add(pushType);
    }

    /**
     * Caches one WebdavClient per Op. Each cached client has its own HTTP settings derived from
     * the shared OkHttpClient. All access goes through synchronized methods.
     */
    public static class ClientPool
    {
        private final EnumMap<WebdavClient.Op, WebdavClient> clientsByOp = new EnumMap<>(WebdavClient.Op.class);
        private final ClientSettings clientSettings;
        private final OkHttpClient okHttpClient;
        private final WebdavServer server;
        private final RequestLoggingInterceptor loggingInterceptor;
        private final GreenBLToggle toggle;
        /**
         * One interceptor instance is shared by every client that the pool builds.
         */
        private final ContentDispositionInterceptor contentDisposition;

        @Inject
        protected ClientPool(ClientSettings clientSettings, OkHttpClient okHttpClient, RequestLogger httpLogger, WebdavClient.WebdavServer server, GreenBLToggle toggle)
        {
            this.clientSettings = clientSettings;
            this.okHttpClient = okHttpClient;
            this.server = server;
            this.loggingInterceptor = new RequestLoggingInterceptor(httpLogger);
            this.toggle = toggle;
            this.contentDisposition = new ContentDispositionInterceptor();
        }

        /**
         * newBuilder shares the base client's connection pool and dispatcher. Only the read
         * timeout and the two added interceptors differ per Op, and they run in the order added.
         */
        private OkHttpClient.Builder newHttpClientBuilder(WebdavClient.Op op)
        {
            OkHttpClient.Builder builder = this.okHttpClient.newBuilder();
            builder.readTimeout(getTimeout(op), TimeUnit.MILLISECONDS).addInterceptor(this.contentDisposition).addInterceptor(this.loggingInterceptor);

            return builder;
        }

        /**
         * Values are milliseconds: 300000 is five minutes for DOWNLOAD_QUEUE, 600000 is ten
         * minutes for USER and QUEUE, and every other Op gets 30000, that is 30 seconds.
         */
        private static int getTimeout(WebdavClient.Op op) {
            if (op == WebdavClient.Op.DOWNLOAD_QUEUE) {
                return 300000;
            }
            if ((op == WebdavClient.Op.USER) || (op == WebdavClient.Op.QUEUE)) {
                return 600000;
            }
            return 30000;
        }

        private WebdavClient createClient(Credentials2 accountCredentials, WebdavClient.Op op) {
            return new WebdavClient(accountCredentials, this.server, this.clientSettings, newHttpClientBuilder(op), this.toggle);
        }

        /**
         * The anonymous Op is refused. A cached client is reused only if its account name equals
         * the requested one; otherwise it is dropped and the recursive call builds a new one. The
         * recursion goes one level deep, since the slot is then empty, and the lock is reentrant.
         * accountCredentials must not be null once a client is cached.
         */
        public synchronized WebdavClient getClient(Credentials2 accountCredentials, WebdavClient.Op op) {
            if (op == WebdavClient.Op.ANONYM) {
                throw new IllegalArgumentException("use getAnonymClient()");
            }
            WebdavClient client = this.clientsByOp.get(op);
            if (client == null) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("WebdavClientsPool", "getInstance: " + op + ": new instance");
                }
                client = createClient(accountCredentials, op);
                this.clientsByOp.put(op, client);
            }
            else if (!accountCredentials.getAccountName().equals(((com.yandex.disk.client.Credentials)Preconditions2.checkNotNull(client.credentials)).getUser())) {
                this.clientsByOp.remove(op);
                return getClient(accountCredentials, op);
            }
            return client;
        }

        /**
         * Later getClient calls then build fresh clients, for instance after a sign-out or a
         * server change.
         */
        public synchronized void clearClients() {
            this.clientsByOp.clear();
        }
    }

    /**
     * Runs a single prepared request on the wrapped client's OkHttpClient. It can register a
     * cancel signal and follow 302 redirects, and then applies checkStatus.
     */
    private class CallExecutor
    {
        private final Request request;
        private final OkHttpClient okHttpClient;
        private boolean skipRedirects;
        private CompletionSignal cancelToken;

        CallExecutor(Request request)
        {
            this.request = request;
            this.okHttpClient = WebdavClient.this.diskClient.getHttpClient();
        }

        private String getRedirectLocation(Response response)
                throws IOException {
            String location = response.header("Location");
            if (location == null) {
                throw new IOException("Missed Location header");
            }
            return location;
        }

        /**
         * A signal that has already fired fails the call before it is sent. Otherwise the aborter
         * is registered so that a later signal cancels this call. Each redirect hop registers its
         * own call again.
         */
        private Response execute(Request request) throws IOException {
            Call call = this.okHttpClient.newCall(request);
            HttpRequestAborter aborter = new HttpRequestAborter(call);
            if (this.cancelToken != null) {
                if (this.cancelToken.isSignaled()) {
                    throw new IOException("Canceled");
                }
                this.cancelToken.setListener(aborter);
            }
            return call.execute();
        }

        /**
         * Each 302 is closed and replaced by a request to its Location header, while the method
         * and headers of the original builder are kept. The counter is raised before the check, so
         * five redirects are followed; a sixth 302 makes the count 6 and throws. A 302 without
         * Location throws IOException.
         */
        private Response followRedirects(Request request, Response response)
                throws IOException {
            Request.Builder builder = request.newBuilder();
            int redirects = 0;
            for (; response.code() == 302; response = execute(builder.build())) {
                redirects++;
                response.close();
                if (redirects > 5) {
                    throw new IOException("Too many redirects. Last one is: " + builder.build());
                }
                builder.url(HttpUrl.get(getRedirectLocation(response)));
            }
            return response;
        }

        /**
         * Transport errors and SecurityException become ConnectionException. Status problems come
         * from checkStatus, which has already closed the response.
         */
        public Response executeChecked(int expectedCode, int... otherCodes)
                throws RemoteExecutionException {
            try {
                Response response = execute(this.request);
                // A 302 is followed only when redirects are enabled; with them disabled the 302
                // goes to the status check as it is.
                if ((response.code() == 302) && (!this.skipRedirects)) {
                    response = followRedirects(this.request, response);
                }
                WebdavClient.checkStatus(response, expectedCode, otherCodes);
                return response;
            } catch (IOException|SecurityException exception) {
                if (DebugFlags.DEBUG) {
                    String message = exception.getMessage();
                    AppLog.warning("WebdavClient", message != null ? message : exception.getClass().getSimpleName());
                }
                throw new ConnectionException(exception);
            }
        }

        /**
         * Used by getSharePath, which needs the redirect reply itself and not its target.
         */
        CallExecutor disableRedirects()
        {
            this.skipRedirects = true;
            return this;
        }

        public CallExecutor setCancellation(CompletionSignal signal) {
            this.cancelToken = signal;
            return this;
        }
    }

    /**
     * Picks the cached client slot and its read timeout in ClientPool; ANONYM is rejected by
     * getClient.
     */
    public static enum Op
    {
        USER, QUEUE, FILE_LIST, THUMBNAILS, DOWNLOAD_QUEUE, ANONYM;
    }

    /**
     * Holds the server base URL as a java.net.URL; the constant instances are created once in the
     * static block.
     */
    public static class WebdavServer
    {
        private final URL url;
        private final static WebdavServer productionServer;
        private final static WebdavServer testingServer;
        private final static WebdavServer qaServer;
        public final static WebdavServer DEFAULT;

        /**
         * A malformed string is rethrown unchecked, so a bad constant fails class initialization
         * and not a later call.
         */
        public WebdavServer(String url)
        {
            try {
                this.url = new URL(url);
            } catch (MalformedURLException exception) {
                throw new RuntimeException(exception);
            }
        }

        public WebdavServer(URL url) {
            this.url = url;
        }

        private String getUrl() {
            return this.url.toExternalForm();
        }

        /**
         * QA and TESTING get their own servers, and every other environment value falls back to
         * production.
         */
        public static WebdavServer forEnv(RemoteEnv env) {
            switch (env) {
                case QA:
                    return qaServer;
                case TESTING:
                    return testingServer;
                default:
                    return productionServer;
            }
        }

        static
        {
            productionServer = new WebdavServer("https://webdav.yandex.ru:443");
            testingServer = new WebdavServer("https://webdav.testing.example:443");
            qaServer = new WebdavServer("https://webdav.qa.example:443");
            DEFAULT = productionServer;
        }
    }

    /**
     * Given by upload callers: onProgress gets byte counts from the library, and isCancelled is
     * polled to stop an upload, which then ends as StopUploadingException.
     */
    public static interface ProgressListener
    {
        public void onProgress(long uploaded, long total);

        public boolean isCancelled();
    }
}
