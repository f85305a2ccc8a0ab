/*
 * Extends the disk TransportClient with index download. fetchIndex requests a directory's index
 * from the server, writes the body to a temporary file, parses that file with IndexParser into the
 * caller's IndexListener, and then reports the response's etag. The temporary file is deleted
 * after parsing or after a failed download, falling back to deleteOnExit. URL path building also
 * goes through WebdavClient when the feature toggle is on.
 */
package ru.yandex.blackwolf.client;

import com.google.common.io.FileWriteMode;
import com.google.common.io.Files;
import com.yandex.disk.client.exceptions.WebdavException;
import com.yandex.disk.client.TransportClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.util.PerfTimer;

public class IndexTransportClient extends TransportClient {
    private final GreenBLToggle featureFlags;

    public IndexTransportClient(com.yandex.disk.client.Credentials clientConfig, OkHttpClient.Builder httpClientBuilder, GreenBLToggle featureFlags) {
        super(clientConfig, httpClientBuilder);
        this.featureFlags = featureFlags;
    }

    /**
     * The finally block removes the file whether parsing succeeds or throws. If delete fails, the
     * file is marked for deletion when the JVM exits.
     */
    private void parseIndexFile(File index, IndexListener listener) throws IOException, WebdavException {
        try (InputStream indexStream = new BufferedInputStream(new FileInputStream(index))) {
            new IndexParser().parseIndex(indexStream, listener);
        } finally {
            if (!index.delete())
                index.deleteOnExit();
        }
    }

    /**
     * With no FileWriteMode given, Guava's sink replaces any existing content; writeFrom copies
     * the whole stream and returns the byte count used in the log.
     */
    private void dumpToFile(InputStream realStream, File file) throws IOException {
        long count = Files.asByteSink(file, new FileWriteMode[0]).writeFrom(realStream);
        if (DebugFlags.isDebuggable)
            AppLog.v("TransportClientExt", "Index dumped to file: " + file.getAbsolutePath()
                    + " loadedBytesCount=" + count);
    }

    /**
     * When the feature flag is enabled, the path goes through WebdavClient.addPathSegments
     * instead of the inherited handling.
     */
    @Override
    protected HttpUrl.Builder appendPath(HttpUrl.Builder urlBuilder, String path) {
        if (featureFlags.getEnabled())
            return WebdavClient.addPathSegments(urlBuilder, path);

        return super.appendPath(urlBuilder, path);
    }

    /**
     * indexPath must name an existing directory the process can write to, since the temporary file
     * is created there. The method throws IndexNotExistsException on 404, whatever checkStatusCode
     * throws for other failures, and any error from parsing or the listener.
     */
    public void fetchIndex(String path, String etag, List<com.yandex.disk.client.CustomHeader> headers, IndexListener listener, String indexPath) throws WebdavException, IOException, IndexNotExistsException {
        // The path is set as already encoded, and the fixed query selects the index form of the
        // resource.
        Request.Builder requestBuilder = newRequestBuilder().url(serverUrlBuilder().encodedPath(path).encodedQuery("index&v=1&ext=media").build());
        addHeaders(requestBuilder, headers);
        // With an etag, the If-Match header makes the request conditional on the server's current
        // etag matching it.
        if (etag != null) {
            requestBuilder.header("If-Match", etag);
        }

        PerfTimer timer = new PerfTimer("TransportClientExt");
        timer.log("Getting index from server started");

        Request request = requestBuilder.build();
        try (Response response = execute(request)) {
            int code = response.code();
            // A 404 becomes IndexNotExistsException. Any other non-200 code goes to checkStatusCode(response,
            // ...), and execution continues below only if that call returns.
            if (code != 200) {
                if (code == 404) {
                    throw new IndexNotExistsException("Index for dir " + path + " not exists on server");
                }
                checkStatusCode(response, request.toString());
            }

            // Taken from the response headers before the body is read. It is null when the
            // response has no Etag header and is passed to onEtag as it is.
            String newEtag = response.header("Etag");
            File indexFile = File.createTempFile("index", ".bin", new File(indexPath));
            // On a failed download the partial file is removed and the error rethrown, because
            // parseIndexFile, which normally deletes it, is never reached.
            try {
                dumpToFile(response.body().byteStream(), indexFile);
            } catch (IOException | RuntimeException e) {
                if (!indexFile.delete())
                    indexFile.deleteOnExit();
                throw e;
            }
            timer.log("Got index from network");
            // Reset so the parse phase is timed apart from the download.
            timer.reset();
            timer.log("Parsing index from file " + indexFile + " started");
            parseIndexFile(indexFile, listener);
            timer.log("Index from file parsed");
            // Reached only after every item has been delivered without error, so the listener gets
            // the new etag only for a fully parsed index.
            listener.onEtag(path, newEtag);
        }
    }

    @Override
    public Request.Builder newRequestBuilder() {
        return super.newRequestBuilder();
    }
}
