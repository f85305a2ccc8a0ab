/*
 * Converts Android Bundle objects to and from JSON through one Moshi instance that has
 * RequestAdapterFactory.INSTANCE registered. A parse that throws IOException is logged as a
 * warning, with the input, and replaced by an empty Bundle.
 */
package ru.yandex.blackwolf.service;

import android.os.Bundle;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.service.jobs.RequestAdapterFactory;

@Singleton
public class BundleAdapter {

    private final Moshi moshi;
    private final JsonAdapter<Bundle> bundleAdapter;

    @Inject
    public BundleAdapter() {
        this.moshi = new Moshi.Builder().add(RequestAdapterFactory.INSTANCE).build();
        this.bundleAdapter = this.moshi.adapter(Bundle.class);
    }

    public Bundle fromJson(String input) {
        try {
            return bundleAdapter.fromJson(input);
        } catch (IOException e) {
            AppLog.warning("BundleAdapter", String.format("Failed to get bundle from: <%1$s>", input));
            return new Bundle();
        }
    }

    /**
     * Looks the adapter up from moshi on each call rather than reusing bundleAdapter; both come
     * from the same Moshi instance.
     */
    public String toJson(Bundle bundle) {
        final JsonAdapter<Bundle> adapter = moshi.adapter(Bundle.class);
        return adapter.toJson(bundle);
    }
}
