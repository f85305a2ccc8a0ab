/*
 * Describes the navigation lookup as a GET request to a prebuilt URL for the BaseRequest
 * machinery; each call to getParser() returns a new NavigationResponseParser around the given JSON
 * adapter.
 */
package ru.yandex.searchlib.navigation;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.yandex.searchlib.network2.Parser;

import ru.yandex.searchlib.json.JsonAdapter;
import ru.yandex.searchlib.network.BaseRequest;

public class NavigationRequest extends BaseRequest<NavigationResponse> {

    @NonNull
    private final String url;
    @NonNull
    private final JsonAdapter<NavigationResponse> responseAdapter;

    public NavigationRequest(@NonNull final String url,
                             @NonNull final JsonAdapter<NavigationResponse> responseAdapter) {
        this.url = url;
        this.responseAdapter = responseAdapter;
    }

    @Override
    @NonNull
    public Uri getUrl() {
        // Parsed on each call; the string must already be encoded, as start() does with
        // URLEncoder.
        return Uri.parse(url);
    }

    @Override
    @NonNull
    public String getMethod() {
        return "GET";
    }

    @NonNull
    @Override
    public Parser<NavigationResponse> getParser() {
        return new NavigationResponseParser(responseAdapter);
    }
}
