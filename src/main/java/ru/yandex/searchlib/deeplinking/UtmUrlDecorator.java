/*
 * A UTM decorator base that provides one shared instance, which tags URLs opened from the search
 * widget.
 */
package ru.yandex.searchlib.deeplinking;

import androidx.collection.ArrayMap;

import java.util.Map;

import ru.yandex.searchlib.SearchLibInternalCommon;

abstract class UtmUrlDecorator extends UrlParamsDecorator {

    /**
     * The params are filled once, when this shared instance is created, and the same map is
     * returned on every call.
     */
    public static final UrlDecorator searchWidgetDecorator = new UtmUrlDecorator() {

        private final Map<String, String> params = new ArrayMap<>(3);

        {
            params.put("utm_source", "android-search-widget");
            params.put("utm_medium", "traffic");
            // The campaign value is the provider version read when the instance is created; later
            // changes to it are not picked up.
            params.put("utm_campaign", String.valueOf(SearchLibInternalCommon.getProviderVersion()));
        }

        @Override
        protected final Map<String, String> getParams() {
            return params;
        }
    };

}
