package ru.yandex.searchlib.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;

public class NavigationDeepLinkBuilder extends BaseDeepLinkBuilder {

    private final Uri.Builder uriBuilder;
    private final Intent launchIntent;
    private final Collection<String> packages;
    private final boolean general;

    @NonNull
    private static Uri.Builder createUri(@NonNull String path, @NonNull String query) {
        return new Uri.Builder().scheme("searchlib")
                .authority("navigation")
                .path(path)
                .appendQueryParameter("query", query);
    }

    private NavigationDeepLinkBuilder(Uri.Builder uriBuilder, Intent launchIntent,
                                      Collection<String> packages, boolean general) {
        this.uriBuilder = uriBuilder;
        this.launchIntent = launchIntent;
        this.packages = packages;
        this.general = general;
    }

    public static NavigationDeepLinkBuilder forLaunch(@NonNull String initiator,
                                                      @NonNull String query,
                                                      @NonNull Intent launchIntent,
                                                      @Nullable Collection<String> packages,
                                                      boolean general) {
        // getComponent must be non-null here, because its string form is added as the component
        // parameter.
        Uri.Builder builder = createUri("launch", query)
                .appendQueryParameter("initiator", initiator)
                .appendQueryParameter("component", launchIntent.getComponent().toString());

        return new NavigationDeepLinkBuilder(builder, launchIntent, packages, general);
    }

    public static NavigationDeepLinkBuilder forUrl(@NonNull String initiator,
                                                   @NonNull String query,
                                                   @NonNull Uri uri) {
        Uri.Builder builder = createUri("url", query)
                .appendQueryParameter("initiator", initiator)
                .appendQueryParameter("url", uri.toString());

        // The url form carries no intent or packages, and general is false.
        return new NavigationDeepLinkBuilder(builder, null, null, false);
    }

    @NonNull
    @Override
    public Intent buildIntent(@NonNull Context context) {
        Intent intent = createLaunchIntent(context)
                .setData(uriBuilder.build());
        if (launchIntent != null) {
            intent.putExtra("launch_intent", launchIntent);
        }
        // A null or empty package collection adds no extra; the handler then reports an empty
        // array.
        if (packages != null && !packages.isEmpty()) {
            intent.putExtra("packages", packages.toArray(new String[packages.size()]));
        }
        // general is always written, so the handler reads the stored value rather than its
        // default.
        intent.putExtra("general", general);
        return intent;
    }

}
