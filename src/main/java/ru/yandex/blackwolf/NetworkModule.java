/*
 * Provides networking values used across the app: the base API URL and the WebDAV server, each of
 * which developer settings can override. It also provides the Dns and ClientSettings bindings, an
 * OkHttp client builder with its interceptor chain, a request logger and the antiblock state. The
 * methods are static and take all inputs as parameters, so the factory classes call them directly.
 * The only shared state is the static no-op logger. In AUTO mode the antiblock path combines a
 * locale check with a network probe whose result is memoized for ten minutes.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.common.base.Suppliers;

import com.yandex.locale.UkrainianLocaleDetector;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

import ru.yandex.android.network.ConnectivityChecker;
import ru.yandex.blackwolf.campaign.photounlim.mock.MockInterceptor;
import ru.yandex.blackwolf.devtools.StethoSetup;
import ru.yandex.blackwolf.remote.InternetPermissionInterceptor;
import ru.yandex.blackwolf.remote.NullPointerInterceptor;
import ru.yandex.blackwolf.remote.RemoteConstants;
import ru.yandex.blackwolf.remote.RemoteEnv;
import ru.yandex.blackwolf.remote.logging.RequestLogEntry;
import ru.yandex.blackwolf.remote.logging.RequestLogger;
import ru.yandex.blackwolf.remote.webdav.WebdavClient;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.ClientSettings;
import ru.yandex.blackwolf.util.MainThreadSupplier;

abstract class NetworkModule {

    /**
     * Shared logger for non-debuggable builds; it forwards each record to onRequestLogged.
     */
    private static final RequestLogger requestLogger = record -> onRequestLogged(record);

    @Singleton
    static String provideBaseUrl(DeveloperSettings devSettings, RemoteEnv env) {
        String restUrl = devSettings.getRestUrl();
        // A null or empty override falls through to the environment. For example, if getRestUrl
        // returns "", env decides, and any env other than TESTING or QA gets the default URL.
        if (restUrl != null && !restUrl.isEmpty()) {
            return restUrl;
        }
        switch (env) {
            case TESTING:
                return "https://api-current.dst.example";
            case QA:
                return "https://cloud-api.dsp.example";
            default:
                return "https://cloud-api.example";
        }
    }

    static Dns provideDns(OverridingDns overridingDns) {
        return overridingDns;
    }

    static OkHttpClient.Builder provideHttpClientBuilder(DeveloperSettings settings,
                                          Dns httpClient,
                                          MockInterceptor mockInterceptor,
                                          Context context) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        if (settings.isTrustedEnvironment()) {
            // These interceptors are added first, and OkHttp runs application interceptors in the
            // order they were added, so they run before the ones added below.
            RemoteConstants.addInterceptors(clientBuilder);
        }

        //add network debug plugins
        if (settings.isHttpLogging() || settings.isHttpWireLogging()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Wire logging takes precedence: with both flags on the level is BODY, and with only
            // HTTP logging it is HEADERS.
            logging.setLevel(settings.isHttpWireLogging()
                    ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.HEADERS);

            clientBuilder.addInterceptor(logging);

            // The mock interceptor is added only inside this logging branch and after the logging
            // interceptor, so logging sees the responses it produces.
            if (mockInterceptor != null) {
                clientBuilder.addInterceptor(mockInterceptor);
            }
        }
        if (BuildFlags.isDebug) {
            StethoSetup.addStethoInterceptor(clientBuilder);
        }

        clientBuilder.socketFactory(RemoteConstants.TRAFFIC_SOCKET_FACTORY);

        // These two are added after all optional interceptors, so they come last among the
        // application interceptors added here.
        clientBuilder.addInterceptor(new NullPointerInterceptor());
        clientBuilder.addInterceptor(new InternetPermissionInterceptor());

        // The httpClient parameter is a Dns, and it becomes the resolver for clients built from
        // this builder.
        clientBuilder.dns(httpClient);

        return clientBuilder;
    }

    @Singleton
    static RequestLogger provideTrafficLogger() {
        // Debuggable builds get a new WebdavTrafficLogger on each call, while other builds share
        // the static no-op logger.
        return BuildFlags.isDebuggable
                ? new WebdavTrafficLogger() : requestLogger;
    }

    private static void onRequestLogged(RequestLogEntry record) {
        // intentionally does nothing
    }

    @Singleton
    static IntegerQualifier.AntiBlockState provideAntiblockResolver(final Context context,
                                                             final DeveloperSettings settings,
                                                             final ConnectivityManager cm,
                                                             final AnalyticsAgent statsSender) {
        switch (settings.getAntiblockMode()) {
            case AUTO: {
                // The second supplier caches resolveBlocked for ten minutes. The network probe
                // runs again only after the cached value expires and the next get arrives.
                final MainThreadSupplier<Boolean> cache = new MainThreadSupplier<>(
                        () -> isAntiblockEnabled(context),
                        Suppliers.memoizeWithExpiration(
                                () -> resolveBlocked(statsSender, cm),
                                10L,
                                TimeUnit.MINUTES)
                );
                // Each read of the returned state queries the cache and maps true to 1 and false
                // to 0.
                return () -> toIntValue(cache);
            }

            case ON:
                return () -> 1;

            case OFF:
                return () -> 0;

            default:
                // Any mode other than AUTO, ON or OFF fails here when the state is built, not when
                // it is later read.
                throw new IllegalArgumentException();
        }
    }

    private static Boolean isAntiblockEnabled(Context context) {
        return UkrainianLocaleDetector.isUkrainian(context);
    }

    private static Integer toIntValue(MainThreadSupplier<Boolean> supplier) {
        return supplier.get() ? 1 : 0;
    }

    private static Boolean resolveBlocked(final AnalyticsAgent statsSender, final ConnectivityManager cm) {
        try {
            // The probe result is logged and returned unchanged. An IOException is logged as a
            // warning, and the method then returns false.
            boolean blocked = ConnectivityChecker.checkConnection("https://cloud-api.example");
            AppLog.info("NetworkResolver","blocked " + blocked);
            if (blocked) {
                // Network details go to analytics only when the probe returns true.
                logActiveNetwork(statsSender, cm);
            }
            return blocked;
        } catch (IOException e) {
            AppLog.warning("NetworkResolver", e);
        }
        return false;
    }

    private static void logActiveNetwork(final AnalyticsAgent statsSender, final ConnectivityManager cm) {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // If there is no active network the event value is "none"; otherwise it is the type name
        // and the extra info joined by a space.
        String activeNetworkInfo = activeNetwork != null ? activeNetwork.getTypeName() + " " + activeNetwork.getExtraInfo() : "none";
        statsSender.sendStructuredEvent("antiblock_enabled", "ActiveNetwork", activeNetworkInfo);
    }

    @Singleton
    static ClientSettings provideUtil(DiskUserAgentProvider userAgentProvider) {
        return userAgentProvider;
    }

    private static class WebdavTrafficLogger implements RequestLogger {

        @Override
        public void log(RequestLogEntry record) {
            // Builds one line such as "process: statusCode = 200; requestTime = 150; uploaded = 0;
            // contentLen = 512; GET <uri>", where requestTime is the end time minus the start
            // time.
            final StringBuilder buffer = new StringBuilder();
            buffer.append("process: statusCode = ");
            buffer.append(record.getCode());
            buffer.append("; requestTime = ");
            buffer.append(record.getEndTime() - record.getStartTime());
            buffer.append("; uploaded = ");
            buffer.append(record.getStreamedLength());
            buffer.append("; contentLen = ");
            buffer.append(record.getBodyLength());
            buffer.append("; ");
            buffer.append(record.getMethod());
            buffer.append(" ");
            buffer.append(record.getUri());

            AppLog.verbose("WebdavTrafficLogger", buffer.toString());
        }
    }

    @Singleton
    static WebdavClient.WebdavServer provideWebdavClient(DeveloperSettings settings, RemoteEnv env) {
        URL webdavUrl = settings.getWebdavUrl();
        // A WebDAV URL from developer settings wins; if none is set, the server is chosen by the
        // remote environment.
        return webdavUrl != null
                ? new WebdavClient.WebdavServer(webdavUrl) : WebdavClient.WebdavServer.forEnv(env);
    }
}
