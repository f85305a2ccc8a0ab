/*
 * Chains several UrlDecorators into one. Each decorate call passes the builder or URI through the
 * decorators in insertion order, feeding each result to the next and skipping null entries.
 */
package ru.yandex.searchlib.deeplinking;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CombinedUrlDecorator implements UrlDecorator {

    private final List<UrlDecorator> decorators;

    CombinedUrlDecorator(Collection<UrlDecorator> decorators) {
        // The list is copied, so decorators added to a Builder after build do not affect this
        // instance. An empty input shares the immutable empty list.
        this.decorators = !decorators.isEmpty() ? new ArrayList<>(decorators) : Collections.<UrlDecorator>emptyList();
    }

    @Override
    public Uri.Builder decorate(Uri.Builder builder) {
        for (UrlDecorator decorator : decorators) {
            if (decorator != null) {
                builder = decorator.decorate(builder);
            }
        }

        return builder;
    }

    @Override
    public Uri decorate(Uri uri) {
        for (UrlDecorator decorator : decorators) {
            if (decorator != null) {
                uri = decorator.decorate(uri);
            }
        }

        return uri;
    }

    public static class Builder {

        private List<UrlDecorator> decorators;

        public Builder addDecorator(UrlDecorator decorator) {
            // The list is created on the first add. Calling build with no adds yields a decorator
            // that returns its input unchanged.
            if (decorators == null) {
                decorators = new ArrayList<>();
            }

            decorators.add(decorator);

            return this;
        }

        public CombinedUrlDecorator build() {
            return new CombinedUrlDecorator(decorators != null ? decorators : Collections.<UrlDecorator>emptyList());
        }
    }
}
