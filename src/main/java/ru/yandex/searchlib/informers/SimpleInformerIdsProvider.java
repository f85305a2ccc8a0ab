/*
 * Serves a fixed set of informer ids given at construction, returning that same set as both the
 * current and the default ids.
 */
package ru.yandex.searchlib.informers;

import java.util.Collections;
import java.util.Set;

public class SimpleInformerIdsProvider implements InformerIdsProvider {

    private final Set<String> informerIds;

    public SimpleInformerIdsProvider(final String informerId) {
        // The single-id form wraps the id in an immutable one-element set.
        this(Collections.singleton(informerId));
    }

    public SimpleInformerIdsProvider(final Set<String> informerIds) {
        this.informerIds = informerIds;
    }

    @Override
    public Set<String> getInformerIds() {
        return this.informerIds;
    }

    @Override
    public Set<String> getDefaultInformerIds() {
        return getInformerIds();
    }
}
