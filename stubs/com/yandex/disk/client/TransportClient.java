/*
 * Stand-in for the transport client of the maker's WebDAV client library (not served; the source names
 * it com.yandex.disk.client.k). Written from its callers (ru.yandex.blackwolf client/IndexTransportClient,
 * which extends it, and remote/webdav/WebdavClient, which calls listFiles, download, upload, makeFolder,
 * publish, unpublish, getHttpClient and newRequestBuilder on its subclass): WebDAV requests through
 * OkHttp against serverUrl, which the subclass sets, authorized with the credentials' OAuth token.
 */
package com.yandex.disk.client;

import com.yandex.disk.client.exceptions.CancelledDownloadException;
import com.yandex.disk.client.exceptions.CancelledPropfindException;
import com.yandex.disk.client.exceptions.CancelledUploadingException;
import com.yandex.disk.client.exceptions.DownloadNoSpaceAvailableException;
import com.yandex.disk.client.exceptions.DuplicateFolderException;
import com.yandex.disk.client.exceptions.FileModifiedException;
import com.yandex.disk.client.exceptions.FileNotModifiedException;
import com.yandex.disk.client.exceptions.FileTooBigServerException;
import com.yandex.disk.client.exceptions.InsufficientStorageException;
import com.yandex.disk.client.exceptions.IntermediateFolderNotExistException;
import com.yandex.disk.client.exceptions.PreconditionFailedException;
import com.yandex.disk.client.exceptions.RangeNotSatisfiableException;
import com.yandex.disk.client.exceptions.RemoteFileNotFoundException;
import com.yandex.disk.client.exceptions.ServerWebdavException;
import com.yandex.disk.client.exceptions.ServiceUnavailableWebdavException;
import com.yandex.disk.client.exceptions.UnknownServerWebdavException;
import com.yandex.disk.client.exceptions.WebdavClientInitException;
import com.yandex.disk.client.exceptions.WebdavException;
import com.yandex.disk.client.exceptions.WebdavFileNotFoundException;
import com.yandex.disk.client.exceptions.WebdavForbiddenException;
import com.yandex.disk.client.exceptions.WebdavNotAuthorizedException;
import com.yandex.disk.client.exceptions.WebdavSharingForbiddenException;
import com.yandex.disk.client.exceptions.WebdavUserNotInitialized;

import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TransportClient {

    protected final Credentials credentials;
    protected final OkHttpClient client;
    /** The WebDAV server; set by the subclass before the first request. */
    protected URL serverUrl;

    public TransportClient(Credentials credentials, OkHttpClient.Builder clientBuilder) {
        this.credentials = credentials;
        // Redirects are the caller's to follow: WebdavClient follows a 302 itself and reads a 301 (an
        // accepted invite's folder) as the answer.
        this.client = clientBuilder.followRedirects(false).build();
    }

    public OkHttpClient getHttpClient() {
        return client;
    }

    /** A builder of the server's URL. */
    protected HttpUrl.Builder serverUrlBuilder() throws WebdavClientInitException {
        HttpUrl url = serverUrl != null ? HttpUrl.get(serverUrl) : null;
        if (url == null) {
            throw new WebdavClientInitException("no server url");
        }
        return url.newBuilder();
    }

    /** Adds the segments of {@code path} ("/disk/a b/c") to the URL. */
    protected HttpUrl.Builder appendPath(HttpUrl.Builder urlBuilder, String path) {
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                urlBuilder.addPathSegment(segment);
            }
        }
        return urlBuilder;
    }

    private HttpUrl urlOf(String path) throws WebdavClientInitException {
        return appendPath(serverUrlBuilder(), path).build();
    }

    /** A request builder that carries the credentials' token. */
    protected Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        if (credentials != null && credentials.getToken() != null) {
            builder.header("Authorization", "OAuth " + credentials.getToken());
        }
        return builder;
    }

    protected void addHeaders(Request.Builder builder, List<CustomHeader> headers) {
        if (headers != null) {
            for (CustomHeader header : headers) {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
    }

    protected Response execute(Request request) throws IOException {
        ClientLog.log(request.method() + " " + request.url());
        Response response = client.newCall(request).execute();
        ClientLog.log(response.code() + " " + response.message() + " for " + request.url());
        return response;
    }

    /** Throws the exception that matches an unexpected answer. */
    protected void checkStatusCode(Response response, String details) throws WebdavException {
        int code = response.code();
        String message = code + " " + response.message() + ": " + details;
        switch (code) {
            case 401: throw new WebdavNotAuthorizedException(message);
            case 402: throw new WebdavUserNotInitialized(message);
            case 403: throw new WebdavForbiddenException(message);
            case 404: throw new WebdavFileNotFoundException(message);
            case 409: throw new IntermediateFolderNotExistException(message);
            case 412: throw new PreconditionFailedException(message);
            case 413: throw new FileTooBigServerException(message);
            case 416: throw new RangeNotSatisfiableException(message);
            case 503: throw new ServiceUnavailableWebdavException(message);
            case 507: throw new InsufficientStorageException(message);
            default:
                if (code >= 500) {
                    throw new ServerWebdavException(message);
                }
                throw new UnknownServerWebdavException(message);
        }
    }

    /** PROPFIND with depth 1 on {@code path}; the handler may change the request first. */
    public void listFiles(String path, ListParsingHandler handler) throws IOException, WebdavException {
        Request.Builder builder = newRequestBuilder().url(urlOf(path)).header("Depth", "1")
                .method("PROPFIND", RequestBody.create(MediaType.parse("text/xml"), ""));
        handler.onCreateRequest(builder);
        Request request = builder.build();
        try (Response response = execute(request)) {
            if (response.code() != 207) {
                checkStatusCode(response, request.toString());
            }
            try {
                new PropfindParser(response.body().byteStream(), handler).parse();
            } catch (XmlPullParserException e) {
                throw new IOException(e);
            }
            if (handler.hasCancelled()) {
                throw new CancelledPropfindException(path);
            }
        }
    }

    /**
     * GET of {@code path}. A partial local copy (listener's length and ETag) is resumed with a Range
     * request when the server still has the same file (If-Range); otherwise the whole file is written
     * anew.
     */
    public void download(String path, List<CustomHeader> headers, DownloadListener listener)
            throws IOException, CancelledDownloadException, WebdavClientInitException, UnknownServerWebdavException,
            WebdavUserNotInitialized, WebdavNotAuthorizedException, PreconditionFailedException, ServerWebdavException,
            DownloadNoSpaceAvailableException, FileNotModifiedException, RemoteFileNotFoundException,
            RangeNotSatisfiableException, FileModifiedException {
        long localLength = listener.getLocalLength();
        String localEtag = listener.getETag();
        Request.Builder builder = newRequestBuilder().url(urlOf(path));
        addHeaders(builder, headers);
        boolean resume = localLength > 0 && localEtag != null;
        if (resume) {
            builder.header("Range", "bytes=" + localLength + "-").header("If-Range", "\"" + localEtag + "\"");
        }
        Request request = builder.build();
        try (Response response = execute(request)) {
            int code = response.code();
            String message = code + " " + response.message() + ": " + request;
            switch (code) {
                case 200:
                case 206:
                    break;
                case 304: throw new FileNotModifiedException(message);
                case 401: throw new WebdavNotAuthorizedException(message);
                case 402: throw new WebdavUserNotInitialized(message);
                case 404: throw new RemoteFileNotFoundException(message);
                case 412: throw new PreconditionFailedException(message);
                case 416: throw new RangeNotSatisfiableException(message);
                default:
                    if (code >= 500) {
                        throw new ServerWebdavException(message);
                    }
                    throw new UnknownServerWebdavException(message);
            }
            String etag = response.header("ETag");
            etag = etag != null ? etag.replace("\"", "") : null;
            listener.setContentType(response.header("Content-Type"));
            boolean append = code == 206;
            if (append && localEtag != null && etag != null && !localEtag.equals(etag)) {
                throw new FileModifiedException(path + " changed: " + localEtag + " -> " + etag);
            }
            long start = append ? localLength : 0;
            if (!append) {
                listener.onNewEtag(etag);
            }
            listener.setStartPosition(start);
            ResponseBody body = response.body();
            long length = body.contentLength();
            long total = length >= 0 ? start + length : -1;
            listener.setContentLength(total);
            long loaded = start;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = listener.getOutputStream(append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (listener.hasCancelled()) {
                        throw new CancelledDownloadException(path);
                    }
                    out.write(buffer, 0, n);
                    loaded += n;
                    listener.updateProgress(loaded, total);
                }
            }
        }
    }

    /**
     * PUT of {@code file} as {@code dir/fileName}, shot at {@code etime} (the app's upload item gives
     * it; 0 if unknown). The MD5, SHA-256 and size go along as Etag, Sha256 and Size headers, so a
     * server that already holds the content can skip the transfer.
     */
    public UploadResult upload(File file, String dir, String fileName, String md5, String sha256, long etime,
                               List<CustomHeader> headers, ProgressListener listener) throws IOException, WebdavException {
        Request.Builder builder = newRequestBuilder().url(appendPath(appendPath(serverUrlBuilder(), dir), fileName).build())
                .put(new UploadFileBody(file, etime, listener));
        addHeaders(builder, headers);
        if (md5 != null) {
            builder.header("Etag", md5);
        }
        if (sha256 != null) {
            builder.header("Sha256", sha256);
        }
        builder.header("Size", String.valueOf(file.length()));
        Request request = builder.build();
        try (Response response = execute(request)) {
            int code = response.code();
            if (code != 200 && code != 201 && code != 204) {
                checkStatusCode(response, request.toString());
            }
            // The stored file's path, decoded: where the server says it put it, else where it was sent.
            String location = response.header("Location");
            return new UploadResult(URI.create(location != null ? location : request.url().encodedPath()).getPath());
        } catch (UploadFileBody.CancelledException e) {
            throw new CancelledUploadingException(file.getPath());
        }
    }

    /** MKCOL of {@code path}: 405 is a folder that exists, 409 one whose parent is missing. */
    public void makeFolder(String path) throws IOException, WebdavException {
        Request request = newRequestBuilder().url(urlOf(path)).method("MKCOL", null).build();
        try (Response response = execute(request)) {
            int code = response.code();
            if (code == 405) {
                throw new DuplicateFolderException(path);
            }
            if (code != 201) {
                checkStatusCode(response, request.toString());
            }
        }
    }

    /** POST ?publish; the server answers with a redirect to the public link. */
    public String publish(String path) throws IOException, WebdavException {
        Request request = newRequestBuilder().url(appendPath(serverUrlBuilder(), path).encodedQuery("publish").build())
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = client.newBuilder().followRedirects(false).build().newCall(request).execute()) {
            int code = response.code();
            if (code == 403) {
                throw new WebdavSharingForbiddenException(path);
            }
            if (code != 301 && code != 302 && code != 303) {
                checkStatusCode(response, request.toString());
            }
            return response.header("Location");
        }
    }

    public void unpublish(String path) throws IOException, WebdavException {
        Request request = newRequestBuilder().url(appendPath(serverUrlBuilder(), path).encodedQuery("unpublish").build())
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = execute(request)) {
            if (response.code() != 200 && response.code() != 204) {
                checkStatusCode(response, request.toString());
            }
        }
    }
}
