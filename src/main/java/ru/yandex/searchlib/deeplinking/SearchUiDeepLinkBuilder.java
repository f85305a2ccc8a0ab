package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.yandex.common.clid.AppEntryPoint;

public class SearchUiDeepLinkBuilder extends BaseDeepLinkBuilder {

    private final Uri.Builder uriBuilder;
    public Map<String, String> params;
    public AppEntryPoint entryPoint;
    private String[] packages;
    /**
     * A boxed Boolean, so null means the extra is not written; only forChooserReport sets it,
     * together with packages.
     */
    private Boolean general;

    @NonNull
    private static Uri.Builder baseBuilder() {
        return new Uri.Builder().scheme("searchlib")
                .authority("searchui");
    }

    private SearchUiDeepLinkBuilder(Uri.Builder uriBuilder) {
        this.uriBuilder = uriBuilder;
    }

    public static SearchUiDeepLinkBuilder forHomepage(@NonNull String initiator) {
        Uri.Builder builder = baseBuilder().path("homepage")
                .appendQueryParameter("initiator", initiator);
        return new SearchUiDeepLinkBuilder(builder);
    }

    public static SearchUiDeepLinkBuilder forNavigation(@NonNull String initiator,
                                                        @NonNull Uri uri) {
        Uri.Builder builder = baseBuilder().path("nav")
                .appendQueryParameter("initiator", initiator)
                .appendQueryParameter("url", uri.toString());

        return new SearchUiDeepLinkBuilder(builder);
    }

    public static SearchUiDeepLinkBuilder forSearch(@NonNull String initiator,
                                                    @NonNull String query) {
        Uri.Builder builder = baseBuilder().path("search")
                .appendQueryParameter("initiator", initiator);

        return new SearchUiDeepLinkBuilder(builder)
                .setQuery(query);
    }

    public static SearchUiDeepLinkBuilder forChooserReport(@NonNull String initiator,
                                                           @NonNull String[] packages,
                                                           boolean general) {
        Uri.Builder builder = baseBuilder().path("chooser-report")
                .appendQueryParameter("initiator", initiator);
        SearchUiDeepLinkBuilder searchUiDeepLinkBuilder = new SearchUiDeepLinkBuilder(builder);
        searchUiDeepLinkBuilder.packages = packages;
        searchUiDeepLinkBuilder.general = general;
        return searchUiDeepLinkBuilder;
    }

    public static SearchUiDeepLinkBuilder forApp(@NonNull String initiator,
                                                 @NonNull String packageName) {
        Uri.Builder builder = baseBuilder().path("app")
                .appendQueryParameter("initiator", initiator)
                .appendQueryParameter("package", packageName);

        return new SearchUiDeepLinkBuilder(builder);
    }

    @NonNull
    @Override
    public Intent buildIntent(@NonNull Context context) {
        Intent intent = createLaunchIntent(context)
                .setData(uriBuilder.build());
        if (params != null) {
            // The map is wrapped in ParcelableParams so it can travel as a Parcelable extra; the
            // wrapper holds this same map, not a copy.
            intent.putExtra("additional_search_params",
                    new ParcelableParams(params));
        }
        if (entryPoint != null) {
            entryPoint.writeToIntent(intent);
        }
        if (packages != null) {
            intent.putExtra("packages", packages);
        }
        if (general != null) {
            intent.putExtra("general", general);
        }
        return intent;
    }

    public final SearchUiDeepLinkBuilder setClid(@Nullable String clid) {
        // A null or empty clid is skipped; a non-empty one is appended again on every call, so
        // calling twice gives two clid parameters.
        if (!TextUtils.isEmpty(clid)) {
            return appendParameter("clid", clid);
        }
        return this;
    }

    public final SearchUiDeepLinkBuilder setQuery(@Nullable String query) {
        if (!TextUtils.isEmpty(query)) {
            return appendParameter("query", query);
        }
        return this;
    }

    @NonNull
    public final SearchUiDeepLinkBuilder appendParameter(
            @NonNull String name, @NonNull String value) {
        // Shared by setClid and setQuery; it appends without checking for an existing parameter of
        // the same name.
        uriBuilder.appendQueryParameter(name, value);
        return this;
    }

}
