/*
 * Runs HTTP requests over HttpURLConnection and turns each 200 reply into a parsed response.
 * execute tags the thread's traffic, has openConnection configure a connection, writes any body
 * and checks the status. readResponse then wraps the input stream in a chain: an optional byte
 * counter, then the regular interceptors ending with gzip decoding, then the network interceptors.
 * The request's parser reads the final stream, and responses that accept statistics get a
 * RequestStat with timings and byte count. executeAsync runs the same path on a given Executor and
 * reports to a listener.
 */
package com.yandex.searchlib.network2;

import android.net.TrafficStats;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class HttpRequestExecutor<R extends Response> implements RequestExecutor<R> {

    private final int trafficTag;
    private final int connectTimeout;
    private final int readTimeout;
    private final CountingInterceptor countingInterceptor;
    private final List<Interceptor> interceptors;
    private final List<Interceptor> networkInterceptors;
    private final Logger logger;

    /**
     * Collects settings for one executor. Interceptors added here go into the network list, which
     * runs after gzip decoding.
     */
    public static class Builder<R extends Response> {
        private int trafficTag;
        /**
         * openConnection sets only timeouts other than -1, so -1 leaves the connection's default
         * in place.
         */
        private int connectTimeout = -1; // Default timeout in Java
        private int readTimeout = -1;
        private boolean countBytes;
        private final Logger logger;
        private List<Interceptor> interceptors;
        private List<Interceptor> networkInterceptors;

        Builder(final Logger logger) {
            this.logger = logger;
        }

        public Builder<R> setTrafficTag(final int trafficTag) {
            this.trafficTag = trafficTag;
            return this;
        }

        public Builder<R> addInterceptor(final Interceptor interceptor) {
            if (networkInterceptors == null) {
                networkInterceptors = new ArrayList<>();
            }
            networkInterceptors.add(interceptor);
            return this;
        }

        public Builder<R> setCountBytes(final boolean countBytes) {
            this.countBytes = countBytes;
            return this;
        }

        public HttpRequestExecutor<R> build() {
            // 0xFFFFFF00 is the int -256, so besides 0 the tags -256 through -1 are refused. A
            // builder whose tag was never set has tag 0 and fails here.
            if (trafficTag == 0 || trafficTag >= 0xFFFFFF00 && trafficTag < 0) {
                throw new IllegalStateException("TrafficTag should be set and shouldn't be 0 or between 0xFFFFFF00 and 0xFFFFFFFF");
            }
            return new HttpRequestExecutor<>(trafficTag, connectTimeout,
                    readTimeout, countBytes, interceptors, networkInterceptors, logger);
        }

        public Builder<R> setConnectTimeout(final int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder<R> setReadTimeout(final int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

    }

    HttpRequestExecutor(final int trafficTag,
                        final int connectTimeout,
                        final int readTimeout,
                        final boolean countBytes,
                        final List<Interceptor> interceptors,
                        final List<Interceptor> networkInterceptors,
                        final Logger logger) {
        this.trafficTag = trafficTag;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        // Only whether this is non-null matters, because readResponse calls the static
        // wrapCounting itself.
        this.countingInterceptor = countBytes ? new CountingInterceptor() : null;
        // Sized for the given interceptors plus gzip decoding, which is always added last. Earlier
        // regular interceptors therefore see the raw stream, and network interceptors see decoded
        // content.
        this.interceptors = new ArrayList<>((interceptors != null ? interceptors.size() : 0) + 1);
        if (interceptors != null) {
            this.interceptors.addAll(interceptors);
        }
        this.interceptors.add(GzipDecodingInterceptor.INSTANCE);
        // Copied so that later changes to the passed list do not reach this executor. Null means
        // there are no network interceptors.
        this.networkInterceptors = networkInterceptors != null ? new ArrayList<>(networkInterceptors) : null;
        this.logger = logger;
        if (this.logger.isLoggable("[SL:HttpExecutor]", Log.DEBUG)) {
            this.logger.debug("[SL:HttpExecutor]",
                    String.format("HttpRequestExecutor is created. ConnectTimeout - %d. ReadTimeout - %d",
                            this.connectTimeout, this.readTimeout));
        }
    }

    private R readResponse(final URLConnection connection,
                                  final Request<R> request,
                                  final Map<String, List<String>> requestHeaders,
                                  final byte[] sendBody,
                                  final long requestStartTime)
        throws IOException, IncorrectResponseException {
        // Kept apart from proxyStream so that its count can still be read after other interceptors
        // have wrapped it.
        CountingInterceptor.CountingInputStream countingStream = null;
        InputStream proxyStream = null;
        try {
            proxyStream = connection.getInputStream();
            if (countingInterceptor != null) {
                // Counting sits innermost, so it counts bytes before gzip decoding. For example, a
                // 300 byte gzipped body that inflates to 2000 bytes records 300.
                proxyStream = countingStream = CountingInterceptor.wrapCounting(proxyStream);
            }
            proxyStream = applyInterceptors(interceptors, connection, requestHeaders, sendBody, proxyStream);
            proxyStream = applyInterceptors(networkInterceptors, connection, requestHeaders, sendBody, proxyStream);

            // Taken after the interceptors run. If an interceptor reads the whole body up front,
            // as logging does, that download counts as request time rather than parse time.
            final long responseTime = System.currentTimeMillis();
            final R response = request.getParser().parse(proxyStream);
            // Only responses implementing RequestStatProvider receive statistics. The status is
            // always 200 here because execute has already rejected other codes.
            if (response instanceof RequestStatProvider) {
                long bytesRead;
                if (countingStream != null) {
                    bytesRead = countingStream.bytesRead;
                } else {
                    // -1 marks the byte count as unknown because counting was disabled.
                    bytesRead = -1;
                }
                ((RequestStatProvider) response).setRequestStat(
                        new RequestStat(requestStartTime, responseTime, System.currentTimeMillis(),
                                200, bytesRead));
            }
            return response;
        } finally {
            // Closes whichever stream was assigned last, whether parsing succeeded or threw.
            IoUtils.closeQuietly(proxyStream);
        }
    }

    private static InputStream applyInterceptors(final List<Interceptor> interceptors,
                                          final URLConnection connection,
                                          final Map<String, List<String>> headers,
                                          final byte[] sendBody,
                                          InputStream proxyStream) throws IOException {
        // Feeds each interceptor's returned stream into the next one, in list order. A null list
        // leaves the stream unchanged.
        if (interceptors != null) {
            for (final Interceptor interceptor : interceptors) {
                proxyStream = interceptor.intercept(connection, headers, sendBody, proxyStream);
            }
        }
        return proxyStream;
    }

    private HttpURLConnection openConnection(final Request<R> request, final byte[] body) throws IOException, InterruptedException {
        final URL url = new URL(request.getUrl().toString());
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (this.connectTimeout != -1) {
            connection.setConnectTimeout(this.connectTimeout);
        }
        if (this.readTimeout != -1) {
            connection.setReadTimeout(this.readTimeout);
        }
        // Set before the request's own headers, so a request header with the same name replaces
        // this one.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        if (body != null) {
            connection.setRequestProperty("Content-Type", request.getContentType());
        }
        {
            final Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (final Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        connection.setRequestMethod(request.getMethod());
        return connection;
    }

    @Override
    public R execute(final Request<R> request)
            throws IOException, IncorrectResponseException, BadResponseCodeException, InterruptedException {
        // Tags sockets opened on this thread for Android traffic accounting. The finally block
        // clears the tag so it does not carry over to later work on the same thread.
        TrafficStats.setThreadStatsTag(trafficTag);
        long requestStartTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        String url = null;
        try {
            url = request.getUrl().toString();
            if (logger.isLoggable("[SL:HttpExecutor]", Log.DEBUG)) {
                logger.debug("[SL:HttpExecutor]", "execute request for: " + url);
            }
            final byte[] body = request.getBody();
            Map<String, List<String>> requestHeaders;
            connection = openConnection(request, body);
            // getOutputStream opens the connection, and request properties can no longer be read
            // once it is open. So the headers are captured before the body is written.
            if (body != null) {
                connection.setRequestProperty("Content-Lentgh", String.valueOf(body.length));
                requestHeaders = connection.getRequestProperties();
                connection.setDoOutput(true);
                final OutputStream os = connection.getOutputStream();
                os.write(body);
                os.flush();
            } else {
                requestHeaders = connection.getRequestProperties();
            }
            // For a request with a body, getOutputStream has already opened the connection and
            // this call has no effect.
            connection.connect();
            final int responseCode = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 204, ends the request
            // with BadResponseCodeException before the body is read.
            if (responseCode != 200) {
                throw new BadResponseCodeException(responseCode);
            }
            return readResponse(connection, request, requestHeaders, body, requestStartTime);
        } catch (final IOException e) {
            throw e;
        } catch (final BadResponseCodeException e) {
            throw e;
        } catch (final IncorrectResponseException e) {
            throw e;
        } catch (final InterruptedException e) {
            throw e;
        } catch (final Exception e) {
            throw new IOException(e);
        } finally {
            TrafficStats.clearThreadStatsTag();
            // readResponse has already closed its stream by now. connection is still null if
            // building the URL or opening the connection failed.
            if (connection != null) {
                connection.disconnect();
            }
            long requestEndTime = System.currentTimeMillis();
            if (logger.isLoggable("[SL:HttpExecutor]", Log.DEBUG)) {
                logger.debug("[SL:HttpExecutor]", "Finished request: " + url + " in " + (requestEndTime - requestStartTime) + " ms");
            }
        }
    }

    @Override
    public void executeAsync(final Request<R> request, final Executor executor, final ResponseListener<R> listener) {
        // Runs execute on the given executor and hands either the response or the exception to the
        // listener. With a null listener, errors are only logged.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final R response = execute(request);
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                } catch (final IOException | BadResponseCodeException | IncorrectResponseException e) {
                    if (logger.isLoggable("[SL:HttpExecutor]", Log.ERROR)) {
                        logger.logException("[SL:HttpExecutor]", "run failed", e);
                    }
                    if (listener != null) {
                        listener.onError(e);
                    }
                } catch (final Exception e) {
                    if (logger.isLoggable("[SL:HttpExecutor]", Log.ERROR)) {
                        logger.logException("[SL:HttpExecutor]", "run failed: main exception", e);
                    }
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
        });
    }
}
