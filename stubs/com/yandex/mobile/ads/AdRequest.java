/*
 * Stand-in for com.yandex.mobile.ads.AdRequest of the maker's mobile ads SDK (not served). Written from its callers
 * (ru.yandex.blackwolf.ads.FeedAdLoader, the first-commit NativeAdLoaderInternal): the parameters of an
 * ad request.
 */
package com.yandex.mobile.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AdRequest {

    private final Map<String, String> parameters;

    private AdRequest(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public static final class Builder {
        private Map<String, String> parameters = Collections.emptyMap();

        public Builder withParameters(Map<String, String> parameters) {
            this.parameters = new HashMap<>(parameters);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(parameters);
        }
    }
}
