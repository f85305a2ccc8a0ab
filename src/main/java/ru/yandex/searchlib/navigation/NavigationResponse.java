package ru.yandex.searchlib.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.searchlib.network2.Response;

import java.util.List;

/**
 * The navigation server's answer for a query: the apps (packages) and app titles that match it,
 * and the url to open otherwise.
 */
public class NavigationResponse implements Response {

    @Nullable
    public final String query;
    @Nullable
    public final String url;
    @Nullable
    public final List<Package> packages;
    @Nullable
    public final List<GeneralTitlesGroup> titlesGroups;

    public NavigationResponse(@Nullable final String query,
                              @Nullable final String url,
                              @Nullable final List<Package> packages,
                              @Nullable final List<GeneralTitlesGroup> titlesGroups) {
        this.query = query;
        this.url = url;
        this.packages = packages;
        this.titlesGroups = titlesGroups;
    }

    @NonNull
    public static NavigationResponse empty() {
        return new NavigationResponse(null, null, null, null);
    }

    public static class Package {
        @NonNull
        public final String packageId;
        @NonNull
        public final String packageName;

        public Package(@NonNull final String packageId, @NonNull final String packageName) {
            this.packageId = packageId;
            this.packageName = packageName;
        }
    }

    /**
     * App titles (as shown on the launcher) of one group, in the languages the server knows.
     */
    public static class GeneralTitlesGroup {
        @NonNull
        public final String group;
        @NonNull
        public final List<String> titles;

        public GeneralTitlesGroup(@NonNull final String group, @NonNull final List<String> titles) {
            this.group = group;
            this.titles = titles;
        }
    }
}
