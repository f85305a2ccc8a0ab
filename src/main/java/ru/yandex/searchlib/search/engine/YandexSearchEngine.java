/*
 * Builds Yandex search and homepage Uris by adding query parameters to base URLs read from string
 * resources. getSearchUri takes one of two paths. When the device location is known, it adds
 * coordinates and the request method directly to the plain search Uri. When the location is null,
 * it wraps the plain search Uri inside an LBS Uri whose geolocation parameter carries
 * Base64-encoded cell, Wi-Fi and IP data together with the version, voice flag and request method.
 * Both paths and the homepage share the clid lookup and the app-id mapping. Each of them falls
 * back to a less decorated Uri whenever a decorator returns null.
 */
package ru.yandex.searchlib.search.engine;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.common.clid.ClidManager;
import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.deeplinking.CombinedUrlDecorator;
import ru.yandex.searchlib.deeplinking.FullLocationUrlDecorator;
import ru.yandex.searchlib.deeplinking.IdsUrlDecorator;
import ru.yandex.searchlib.deeplinking.UrlDecorator;
import ru.yandex.searchlib.deeplinking.UrlDecoratorFactory;
import ru.yandex.searchlib.notification.NotificationPreferences;
import ru.yandex.searchlib.search.SearchUriHelper;
import ru.yandex.searchlib.util.LocationProvider;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.Uris;

/**
 * All fields are final, so nothing changes after construction; each call reads the clid, location
 * and preferences afresh.
 */
final class YandexSearchEngine implements SearchEngine {

    private static final String TAG = "[SL:YandexSearchEngine]";

    private final ClidManager clidManager;
    private final LocationProvider locationProvider;
    private final NotificationPreferences notificationPreferences;

    /**
     * Used only on the outer LBS Uri in getLbsSearchUri; the plain search Uri, the location path
     * and the homepage Uri never pass through it.
     */
    private final UrlDecorator urlDecorator;

    YandexSearchEngine(final IdsProvider idsProvider, final LocationProvider locationProvider,
                       final ClidManager clidManager,
                       final NotificationPreferences notificationPreferences) {
        this.locationProvider = locationProvider;
        this.clidManager = clidManager;
        this.notificationPreferences = notificationPreferences;

        this.urlDecorator = new IdsUrlDecorator(idsProvider, true, false);
    }

    /**
     * Creates uri for web search. It is almost same as getBaseSearchUri,
     * but it doesn't have location because lbs server will add it.
     *
     * @param context Context to get default parameters.
     * @param query Query string.
     * @param voiceQuery True if query is voice query.
     * @param requestMethod Method of initiating request.
     * @return Uri for request
     */
    private Uri getLbsSearchUri(final Context context, final String query,
                                final boolean voiceQuery, final int requestMethod,
                                String clid, final UrlDecorator additionalUrlDecorator) {
        // The plain search Uri is built first for two reasons: it travels whole as the url
        // parameter of the LBS request, and it is the result whenever the LBS wrapping cannot be
        // built.
        final Uri baseSearchUri = getBaseSearchUri(context, query, voiceQuery,
                clid, additionalUrlDecorator);

        // Null when no non-loopback address is found; NetworkInfoDecorator then leaves out the ip
        // parameter.
        final String localIpAddress = getLocalIpAddress();
        // These inner parameters end up inside the Base64 geolocation value, not as top-level
        // parameters of the returned Uri; capacity 3 matches version, qvoice and reqmethod.
        final Map<String, String> params = new ArrayMap<>(3);
        params.put(Parameters.VERSION, "1");
        putVoiceFlag(params, voiceQuery);
        putRequestMethod(params, requestMethod);

        // Decorating an empty Uri collects only the network and inner parameters, so the resulting
        // query string can be encoded on its own. NetworkInfoDecorator returns null when it has no
        // cell, Wi-Fi or IP data, and a null result is handled just below.
        final Uri intermediate = new CombinedUrlDecorator.Builder()
                .addDecorator(new NetworkInfoDecorator(context, localIpAddress, locationProvider))
                .addDecorator(UrlDecoratorFactory.create(params))
                .build()
                .decorate(new Uri.Builder().build());

        // With no query string there is nothing to put in geolocation, so the plain search Uri is
        // returned without the LBS wrapper.
        final String encodedQuery = intermediate != null ? intermediate.getEncodedQuery() : null;
        if (encodedQuery == null) {
            return baseSearchUri;
        }

        final String geolocation;
        try {
            // NO_WRAP keeps the Base64 text on one line so it stays a single parameter value; for
            // example the query string version=1&reqmethod=input is encoded byte for byte in
            // UTF-8.
            geolocation = Base64.encodeToString(encodedQuery.getBytes("UTF-8"),
                    Base64.NO_WRAP);
        } catch (final UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
            return baseSearchUri;
        }

        // The complete plain search Uri, including text, clid, app_id and any extra decoration,
        // becomes the value of the url parameter on the LBS endpoint.
        final String urlParam = baseSearchUri.toString();
        final Uri lbsUri = Uri.parse(context.getString(R.string.searchlib_search_url_lbs));

        // Capacity 5 covers geolocation, url, saneurl, clid and bar_exp, the most this map
        // receives.
        final Map<String, String> lbsParams = new ArrayMap<>(5);
        lbsParams.put(Parameters.GEOLOCATION, geolocation);
        lbsParams.put(Parameters.URL, urlParam);
        lbsParams.put(Parameters.SANEURL, "1");

        // getClid is called again here, separately from the clid argument that went into the inner
        // Uri; an empty or null result leaves clid off the outer Uri.
        putClid(lbsParams, getClid());
        putBarExperiment(lbsParams, notificationPreferences);

        // Outer parameters are applied first and the ids decorator second, on the LBS endpoint
        // read from resources.
        final Uri result = new CombinedUrlDecorator.Builder()
                .addDecorator(UrlDecoratorFactory.create(lbsParams))
                .addDecorator(urlDecorator)
                .build()
                .decorate(lbsUri);

        if (result != null) {
            return result;
        } else {
            // When the combined decorator yields null, a plain search Uri is rebuilt from the same
            // arguments, so the caller still gets a Uri without location data.
            return getBaseSearchUri(context, query, voiceQuery, clid, additionalUrlDecorator);
        }
    }

    /**
     * Builds the plain search Uri from the searchlib_search_url resource. It adds text, app,
     * app_version, bar_exp, an optional qvoice, an optional clid and an optional app_id, then lets
     * the caller's decorator add its own parameters. If the combined decorator returns null, the
     * bare resource Uri is returned without any parameters, including the query text.
     */
    private Uri getBaseSearchUri(final Context context, final String query,
                                 final boolean voiceQuery, String clid,
                                 final UrlDecorator additionalUrlDecorator) {
        final Uri uri = Uri.parse(context.getString(R.string.searchlib_search_url));
        // Seven slots match the most parameters this method can add: text, app, app_version,
        // bar_exp, qvoice, clid and app_id.
        final ArrayMap<String, String> params = new ArrayMap<>(7);
        putTextParams(params, query);

        putBarExperiment(params, notificationPreferences);
        putVoiceFlag(params, voiceQuery);

        putClid(params, clid);
        putAppId(params, clidManager.getEntryPoint());

        final Uri decorated = new CombinedUrlDecorator.Builder()
                .addDecorator(UrlDecoratorFactory.create(params))
                .addDecorator(additionalUrlDecorator)
                .build()
                .decorate(uri);
        return decorated != null ? decorated : uri;
    }

    /**
     * Returns the current clid, or null if getCurrentClid throws InterruptedException. The
     * exception is dropped without re-interrupting the thread. A null result makes putClid skip
     * the clid parameter.
     */
    private String getClid() {
        String clid = null;
        try {
            clid = clidManager.getCurrentClid();
        } catch (final InterruptedException e) {
            // Ignored
        }
        return clid;
    }

    /**
     * Maps 0 to history, 1 to input, and every other value, negatives included, to suggest. For
     * example, requestMethod 7 yields reqmethod=suggest.
     */
    private static void putRequestMethod(final Map<String, String> params, final int requestMethod) {
        final String value;
        switch (requestMethod) {
            case 0:
                value = Parameters.HISTORY;
                break;
            case 1:
                value = Parameters.INPUT;
                break;
            default:
                value = Parameters.SUGGEST;
                break;
        }
        params.put(Parameters.REQMETHOD, value);
    }

    /**
     * Writes the query text together with the fixed app value lib and a literal app_version. The
     * text is written as given, even when it is empty.
     */
    private static void putTextParams(final Map<String, String> params, final String query) {
        params.put(Parameters.TEXT, query);
        params.put(Parameters.APP, Parameters.APP_SEARCHLIB);
        params.put(Parameters.APP_VERSION, "5051009");
    }

    /**
     * Only BAR and WIDGET entry points get an app_id; any other type leaves appId null, so the
     * parameter is omitted. entryPoint must be non-null because getType is called on it.
     */
    private static void putAppId(final Map<String, String> params, final AppEntryPoint entryPoint) {
        String appId = null;
        switch (entryPoint.getType()) {
            case BAR:
                appId = Parameters.APP_ID_ANDROID;
                break;

            case WIDGET:
                appId = Parameters.APP_ID_WIDGET;
                break;
        }
        if (!TextUtils.isEmpty(appId)) {
            params.put(Parameters.APP_ID, appId);
        }
    }

    /**
     * bar_exp is written on every call, with whatever status code the notification preferences
     * compute at that moment.
     */
    private static void putBarExperiment(final Map<String, String> params,
                                         final NotificationPreferences preferences) {
        params.put(Parameters.BAR_EXP, preferences.computeStatusCode());
    }

    /**
     * qvoice=1 is added only for voice queries; text queries send no qvoice parameter at all.
     */
    private static void putVoiceFlag(final Map<String, String> params, boolean voiceQuery) {
        if (voiceQuery) {
            params.put(Parameters.VOICE, Parameters.VOICE_FLAG);
        }
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the host address of
     * the first non-loopback one, which may be IPv4 or IPv6. Returns null when there is no such
     * address or when the enumeration throws SocketException.
     */
    private static String getLocalIpAddress() {
        try {
            final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                final Enumeration<InetAddress> addresses =
                        interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    final InetAddress inetAddress = addresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (final SocketException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    @Override
    public Uri getSearchUri(final Context context, final String query, final boolean voiceQuery,
                            final int requestMethod, final UrlDecorator additionalUrlDecorator) {

        // The clid is read once here and handed to whichever path runs, so the inner search Uri
        // uses this value.
        String clid = getClid();

        Uri searchUri;
        final Location currentLocation = locationProvider.getLocation();
        // A known location chooses the direct path, where coordinates and reqmethod are plain
        // query parameters. A null location chooses the LBS path, where reqmethod and the network
        // data are packed inside the Base64 geolocation value.
        if (currentLocation != null) {
            searchUri = getBaseSearchUri(context, query, voiceQuery, clid, additionalUrlDecorator);

            // The location decorator is used only to fill the map through putCoordinates and to
            // size it; its own decorate is not called here.
            final FullLocationUrlDecorator locationDecorator =
                    new FullLocationUrlDecorator(locationProvider);
            final ArrayMap<String, String> params = new ArrayMap<>(locationDecorator.getInitialCapacity());
            locationDecorator.putCoordinates(currentLocation, params);
            // reqmethod is added after the coordinates, so the map can hold one more entry than
            // the initial capacity the decorator suggests.
            putRequestMethod(params, requestMethod);

            final Uri decorated = UrlDecoratorFactory.create(params).decorate(searchUri);
            // A null result keeps the plain search Uri, without coordinates or reqmethod.
            searchUri = decorated != null ? decorated : searchUri;
        } else {
            searchUri = getLbsSearchUri(context, query, voiceQuery, requestMethod, clid,
                    additionalUrlDecorator);
        }

        Uris.logUri(TAG, searchUri);
        return searchUri;
    }

    @Override

    public Uri getHomepageUri(final Context context) {
        // The homepage Uri gets no query, voice flag, bar_exp or ids decoration, only app=lib, an
        // optional clid and an optional app_id; capacity 3 matches that maximum.
        final Uri uri = Uri.parse(context.getString(R.string.searchlib_homepage_url));
        String clid = getClid();

        final Map<String, String> params = new ArrayMap<>(3);
        params.put(Parameters.APP, Parameters.APP_SEARCHLIB);
        putClid(params, clid);
        putAppId(params, clidManager.getEntryPoint());

        final Uri decorated = UrlDecoratorFactory.create(params).decorate(uri);
        // Falls back to the bare homepage resource Uri when decoration returns null.
        final Uri result = decorated != null ? decorated : uri;
        Log.d(TAG, "getHomepageUri: " + result);
        return result;
    }

    /**
     * Skips a null or empty clid, such as the null that getClid returns on interruption, so an
     * empty clid= parameter is never added.
     */
    private static void putClid(final Map<String, String> params, final String clid) {
        if (!TextUtils.isEmpty(clid)) {
            params.put(Parameters.CLID, clid);
        }
    }

    /**
     * Decorates uri with data about current network type, id and IP-address.
     */
    static class NetworkInfoDecorator implements UrlDecorator {

        /**
         * Appends the cell and Wi-Fi parameters to a builder and reports, as booleans, whether
         * each one was added.
         */
        private final SearchUriHelper searchUriHelper;
        /**
         * Captured at construction; null or empty means no ip parameter and no ip entry in usedb.
         */
        private final String ip;

        NetworkInfoDecorator(final Context context, final String ip,
                             final LocationProvider locationProvider) {
            this.searchUriHelper = new SearchUriHelper(context, locationProvider);
            this.ip = ip;
        }

        @Override
        public Uri.Builder decorate(final Uri.Builder builderWrapper) {
            // Only the Uri overload is implemented; calling this builder overload always throws
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        /**
         * Appends whichever of the cell, Wi-Fi and IP parameters are available, then adds usedb,
         * which lists the added sources in that fixed order. Returns null when none was added,
         * which signals the caller that there is no network data.
         */
        @Override
        public Uri decorate(final Uri uri) {

            // A null input Uri propagates as null without touching the helpers.
            if (uri == null) {
                return null;
            }

            final Uri.Builder builder = uri.buildUpon();

            final boolean usedCell = searchUriHelper.appendCellParam(builder);
            final boolean usedWifi = searchUriHelper.appendWifiParam(builder);

            final boolean usedIp;
            if (!TextUtils.isEmpty(ip)) {
                usedIp = true;
                builder.appendQueryParameter(Parameters.IP, ip);
            } else {
                usedIp = false;
            }

            if (!usedCell && !usedWifi && !usedIp) {
                return null;
            }

            // Example: cell and IP present gives "cellid,ip," and cutting one character leaves
            // "cellid,ip". The early return above guarantees at least one entry, so the length is
            // never zero here.
            final StringBuilder usedb = new StringBuilder();
            if (usedCell) {
                usedb.append("cellid").append(",");
            }
            if (usedWifi) {
                usedb.append("wifi").append(",");
            }
            if (usedIp) {
                usedb.append("ip").append(",");
            }
            usedb.setLength(usedb.length() - 1);
            builder.appendQueryParameter(Parameters.USEDB, usedb.toString());
            return builder.build();
        }
    }

    /**
     * Names and fixed values of the query parameters this engine writes.
     */
    private static class Parameters {

        /**
         * Name of 'request method' parameter.
         */
        private static final String REQMETHOD = "reqmethod";

        /**
         * Name of 'query text' parameter.
         */
        private static final String TEXT = "text";

        /**
         * Name of 'application' parameter.
         */
        private static final String APP = "app";

        /**
         * Name of 'application version' parameter.
         */
        private static final String APP_VERSION = "app_version";

        /**
         * Name of 'bar experiment' parameter.
         */
        private static final String BAR_EXP = "bar_exp";

        /**
         * Value for SUGGESTED request method parameter
         */
        private static final String SUGGEST = "suggest";

        /**
         * Value for HISTORY request method parameter
         */
        private static final String HISTORY = "history";

        /**
         * Value for INPUT request method parameter
         */
        private static final String INPUT = "input";

        /**
         * Value for parameter specified application.
         */
        private static final String APP_SEARCHLIB = "lib";

        /**
         * Version of LBS request.
         */
        private static final String VERSION = "version";

        /**
         * Name of URL parameter.
         */
        private static final String URL = "url";

        /**
         * Name of 'sane url' parameter.
         */
        public static final String SANEURL = "saneurl";

        /**
         * Name of a parameter, containing Base64-encoded URL parameters
         * with network info.
         */
        private static final String GEOLOCATION = "geolocation";

        /**
         * Name of parameter for local IP address.
         */
        private static final String IP = "ip";

        /**
         * Name of URL parameter, which lists used databases.
         */
        private static final String USEDB = "usedb";

        /**
         * Voice Query
         */
        public static final String VOICE = "qvoice";
        /**
         * Value paired with qvoice for voice queries.
         */
        public static final String VOICE_FLAG = "1";

        /**
         * Application id.
         */
        public static final String APP_ID = "app_id";
        /**
         * app_id value for BAR entry points; the next constant is the value for WIDGET entry
         * points.
         */
        public static final String APP_ID_ANDROID = "ru.yandex.searchlib";
        public static final String APP_ID_WIDGET = "ru.yandex.widget";

        /**
         * Client identifier.
         */
        public static final String CLID = "clid";
    }
}
