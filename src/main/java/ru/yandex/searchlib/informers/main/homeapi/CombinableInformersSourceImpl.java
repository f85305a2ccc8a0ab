/*
 * Builds the POST request that fetches main informer data. The search query parameters from
 * SearchUriHelper become a form-encoded body. The URL carries device, app and language parameters,
 * an optional "block" list of informer ids, and whatever a chain of URL decorators adds. Informer
 * ids are found by mapping the requested names through the adapters of a
 * CombinableInformersAdapter, after unwrapping a WrapperInformersAdapter. Enablement checks go
 * straight to the InformersConfig given at construction, and createRequest builds new helper and
 * decorator objects on every call instead of keeping per-request state.
 */
package ru.yandex.searchlib.informers.main.homeapi;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.yandex.searchlib.network2.Request;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.yandex.searchlib.IdsProvider;
import ru.yandex.searchlib.deeplinking.FullLocationUrlDecorator;
import ru.yandex.searchlib.deeplinking.IdsUrlDecorator;
import ru.yandex.searchlib.deeplinking.RegionUrlDecorator;
import ru.yandex.searchlib.deeplinking.UrlDecorator;
import ru.yandex.searchlib.informers.CombinableInformersAdapter;
import ru.yandex.searchlib.informers.InformerResponseAdapter;
import ru.yandex.searchlib.informers.InformersConfig;
import ru.yandex.searchlib.informers.WrapperInformersAdapter;
import ru.yandex.searchlib.informers.main.MainInformersResponse;
import ru.yandex.searchlib.informers.main.MainInformersSource;
import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.search.SearchUriHelper;
import ru.yandex.searchlib.util.LocationProvider;
import ru.yandex.searchlib.util.Utils;

class CombinableInformersSourceImpl implements MainInformersSource {
    private final InformersConfig config;
    private final Context appContext;
    private final IdsProvider idsProvider;
    private final LocationProvider locationProvider;
    private final RegionProvider regionProvider;

    CombinableInformersSourceImpl(final Context context,
                                  final IdsProvider idsProvider,
                                  final LocationProvider locationProvider,
                                  final RegionProvider regionProvider,
                                  final InformersConfig config) {
        // Keeps the application context rather than the one passed in, so the source never holds a
        // shorter-lived context such as an activity.
        appContext = context.getApplicationContext();
        this.idsProvider = idsProvider;
        this.locationProvider = locationProvider;
        this.regionProvider = regionProvider;
        this.config = config;
    }

    /**
     * Returns a comma-separated list of server ids for the requested names, or null when the
     * adapter is not combinable or when no name matches. The adapters map is keyed by id and each
     * adapter reports its own name, so the map is inverted to look ids up by name. Example:
     * adapters {"w1" → named "weather", "t1" → named "traffic"} and names ["traffic", "currency"]
     * give "t1". Unmatched names are skipped, ids follow the order of informerNames, and a
     * duplicated name yields a duplicated id.
     */
    private static String joinInformerIds(final Collection<String> informerNames,
                                          final JsonAdapter<MainInformersResponse> jsonAdapter) {
        final JsonAdapter<MainInformersResponse> actualAdapter;
        // Only one level of wrapping is removed before checking for a combinable adapter.
        if (jsonAdapter instanceof WrapperInformersAdapter) {
            actualAdapter = ((WrapperInformersAdapter) jsonAdapter).getWrappedAdapter();
        } else {
            actualAdapter = jsonAdapter;
        }
        final Map<String, String> nameToId;
        if (actualAdapter instanceof CombinableInformersAdapter) {
            final CombinableInformersAdapter combAdapter = (CombinableInformersAdapter) actualAdapter;
            final Map<String, InformerResponseAdapter> adapters = combAdapter.getAdapters();
            nameToId = new HashMap<>(adapters.size());
            for (final Map.Entry<String, InformerResponseAdapter> entry: adapters.entrySet()) {
                // If two adapters report the same name, the one visited last overwrites the
                // earlier id.
                nameToId.put(entry.getValue().getName(), entry.getKey());
            }
        } else {
            nameToId = null;
        }
        if (nameToId == null) {
            return null;
        }

        Collection<String> informerIds = null;
        for (final String name: informerNames) {
            final String id = nameToId.get(name);
            if (id != null) {
                if (informerIds == null) {
                    // The list is created only on the first match, so no matches give null rather
                    // than an empty string. Its capacity is capped by both the number of known ids
                    // and the number of requested names.
                    informerIds = new ArrayList<>(Math.min(nameToId.size(), informerNames.size()));
                }
                informerIds.add(id);
            }
        }
        if (informerIds != null) {
            return TextUtils.join(",", informerIds);
        } else {
            return null;
        }
    }

    /**
     * Builds a fresh request per call. The body holds the UTF-8 bytes of the search query, or null
     * if there is none. The URL gets fixed parameters, then "lang", then an optional "block", then
     * the decorator parameters, and finally the search URL parameters.
     */
    @Override
    public Request<MainInformersResponse> createRequest(final JsonAdapter<MainInformersResponse> adapter,
                                                        final Collection<String> informerNames) {
        //region search query param
        final SearchUriHelper helper = new SearchUriHelper(appContext, locationProvider);
        // This builder only gathers the search query parameters so that their encoded query string
        // can be reused as the POST body.
        final Uri.Builder builder = new Uri.Builder();
        helper.appendQueryParams(builder);
        final String searchQueryStr = builder.build().getEncodedQuery();

        byte[] body;
        if (!TextUtils.isEmpty(searchQueryStr)) {
            try {
                // UTF-8 is a charset every Java platform must support, so the null fallback in the
                // catch is not expected to run.
                body = searchQueryStr.getBytes("UTF-8");
            } catch (final UnsupportedEncodingException e) {
                body = null;
            }
        } else {
            body = null;
        }
        //endregion

        final UrlDecorator ids = new IdsUrlDecorator(idsProvider);
        final UrlDecorator location = new FullLocationUrlDecorator(locationProvider);
        final UrlDecorator region = new RegionUrlDecorator(regionProvider);
        final UrlDecorator hl = new HlParamDecorator();

        // The base URL comes from a string resource. The app_version value is a fixed literal
        // rather than one read from the package. The inner build().buildUpon() produces a new
        // builder with the same parameters, and "lang" is then appended to it.
        final Uri.Builder url = Uri.parse(appContext.getString(R.string.searchlib_informers_url))
                .buildUpon()
                .appendQueryParameter("os_version", Build.VERSION.RELEASE)
                .appendQueryParameter("app_platform", "android")
                .appendQueryParameter("app_id", appContext.getPackageName())
                .appendQueryParameter("app_version", "5051009")
                .build()
                .buildUpon()
                .appendQueryParameter("lang", Utils.getLanguageTag(appContext));

        final String informers = joinInformerIds(informerNames, adapter);
        // "block" is left out entirely when no ids resolve, whether the result is null or empty.
        if (!TextUtils.isEmpty(informers)) {
            url.appendQueryParameter("block", informers);
        }

        // Decorators run innermost first: ids, then location, then region, then hl, each taking
        // and returning a Uri.Builder. The hl decorator adds hl=1 only when the library is ready
        // and the build config enables it.
        final Uri.Builder decoratedUrl = hl.decorate(region.decorate(location.decorate(ids.decorate(url))));

        // Search URL parameters are appended after all decorators have run.
        helper.appendUrlParams(decoratedUrl);
        final Uri uri = decoratedUrl.build();

        // The same adapter that chose the block ids is handed to the request, so the parser
        // decodes the response with it.
        return new PostInformersRequest(uri, body, adapter);
    }

    @Override
    public boolean isEnabled() {
        // Both enablement checks simply ask the config, with no caching here.
        return config.isEnabled();
    }

    @Override
    public boolean isInformerEnabled(final String informer) {
        return config.isInformerEnabled(informer);
    }
}
