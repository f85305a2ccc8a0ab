/*
 * Shared HTTP constants: three media types, a zero-length JSON request body, a socket factory that
 * tags thread traffic, and a helper that puts TLS settings on an OkHttp builder.
 */
package ru.yandex.blackwolf.remote;

import android.net.TrafficStats;

import java.net.Socket;

import javax.net.SocketFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import ru.yandex.blackwolf.utils.WrappingSocketFactory;

public final class RemoteConstants {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");
    public static final MediaType TEXT_PLAIN_MEDIA_TYPE = MediaType.parse("text/plain");
    public static final MediaType XML_MEDIA_TYPE = MediaType.parse("text/xml");
    public static final RequestBody EMPTY_BODY = RequestBody.create(JSON_MEDIA_TYPE, "");

    public static final SocketFactory TRAFFIC_SOCKET_FACTORY = new WrappingSocketFactory(SocketFactory.getDefault()) {

        @Override
        protected Socket wrap(Socket socket) {
            // Sets the traffic stats tag of the thread that calls wrap, not of the socket object,
            // and returns the same socket.
            TrafficStats.setThreadStatsTag(1);
            return socket;
        }

    };

    /**
     * Adds no interceptor; it only installs the SslConfig socket factory and hostname verifier on
     * the builder.
     */
    public static void addInterceptors(OkHttpClient.Builder clientBuilder) {
        clientBuilder.sslSocketFactory(SslConfig.createSocketFactory());
        clientBuilder.hostnameVerifier(SslConfig.createHostnameVerifier());
    }

}
