/*
 * Creates UrlDecorators that append query parameters taken from a map, either alone or combined
 * with the ids decorator.
 */
package ru.yandex.searchlib.deeplinking;

import androidx.annotation.Nullable;

import java.util.Map;

import ru.yandex.searchlib.IdsProvider;

public class UrlDecoratorFactory {

    public static UrlDecorator create(final Map<String, String> params) {
        return new UrlParamsDecoratorImpl(params);
    }

    /**
     * The additional params decorator is added first and only when a map is given; the ids
     * decorator is always added.
     */
    public static UrlDecorator createCombined(final @Nullable Map<String, String> additionalParams,
                                              final IdsProvider idsProvider) {
        final CombinedUrlDecorator.Builder builder = new CombinedUrlDecorator.Builder();

        if (additionalParams != null) {
            builder.addDecorator(new UrlParamsDecoratorImpl(additionalParams));
        }

        builder.addDecorator(new IdsUrlDecorator(idsProvider));

        return builder.build();
    }

    /**
     * Keeps a reference to the given map and returns it on every call, so later changes to that
     * map show up in decorated URLs.
     */
    static class UrlParamsDecoratorImpl extends UrlParamsDecorator {
        private final Map<String, String> params;

        UrlParamsDecoratorImpl(Map<String, String> params) {
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }
    }

}
