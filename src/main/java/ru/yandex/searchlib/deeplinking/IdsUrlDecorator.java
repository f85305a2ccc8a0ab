/*
 * Supplies the uuid and did query parameters from an IdsProvider. Each parameter can be switched
 * off through the constructor.
 */
package ru.yandex.searchlib.deeplinking;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.Map;

import ru.yandex.searchlib.IdsProvider;

/**
 * Decorator that adds did/uuid parameters.
 */
public class IdsUrlDecorator extends UrlParamsDecorator {
    private final IdsProvider idsProvider;
    private final boolean uuidEnabled;
    private final boolean didEnabled;

    public IdsUrlDecorator(@NonNull final IdsProvider idsProvider) {
        // Both ids are enabled by default.
        this(idsProvider, true, true);
    }

    public IdsUrlDecorator(@NonNull final IdsProvider idsProvider, final boolean uuidEnabled, final boolean didEnabled) {
        this.idsProvider = idsProvider;
        this.uuidEnabled = uuidEnabled;
        this.didEnabled = didEnabled;
    }

    @NonNull
    @Override
    protected Map<String, String> getParams() {
        // The map holds at most the two ids. If both are disabled or empty, an empty map is
        // returned and the URL is not changed.
        Map<String, String> params = new ArrayMap<>(2);
        if (uuidEnabled) {
            String uuid = idsProvider.getUuid();
            // Empty ids are skipped rather than sent as blank parameters.
            if (!TextUtils.isEmpty(uuid)) {
                params.put("uuid", uuid);
            }
        }
        if (didEnabled) {
            String did = idsProvider.getDeviceId();
            if (!TextUtils.isEmpty(did)) {
                params.put("did", did);
            }
        }
        return params;
    }
}
