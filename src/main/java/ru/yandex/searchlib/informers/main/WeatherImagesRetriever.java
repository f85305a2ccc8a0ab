/*
 * Tells BaseImagesRetriever which images to fetch for a home informers response, using the file
 * cache from BlobLoader.
 */
package ru.yandex.searchlib.informers.main;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;

import ru.yandex.searchlib.informers.BaseImagesRetriever;
import ru.yandex.searchlib.network.BlobLoader;

public final class WeatherImagesRetriever extends BaseImagesRetriever {

    public WeatherImagesRetriever(final Context context) {
        super(BlobLoader.getFileCache(context));
    }

    @Override
    protected final Collection<String> getImageUrls(Object response) {
        WeatherInformerResponse weatherResponse =
                (WeatherInformerResponse) ((MainInformersResponse) response).getResponse("weather");
        // A missing weather entry gives null instead of a collection; otherwise the set holds the
        // one icon URL, which is null when no image name was given.
        if (weatherResponse == null) {
            return null;
        }
        return Collections.singleton(weatherResponse.getIconUrl());
    }
}
