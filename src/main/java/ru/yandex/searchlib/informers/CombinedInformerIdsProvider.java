/*
 * Merges the informer ids of several providers into one set for a combined request. Each call asks
 * every provider again, so the result follows their current ids.
 */
package ru.yandex.searchlib.informers;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The informers of several providers together.
 */
class CombinedInformerIdsProvider implements InformerIdsProvider {

    private final List<InformerIdsProvider> providers;

    CombinedInformerIdsProvider(final List<InformerIdsProvider> providers) {
        this.providers = providers;
    }

    @Override
    public Set<String> getInformerIds() {
        // LinkedHashSet drops ids that more than one provider reports and keeps the first-seen
        // order; for providers giving [a, b] and [b, c], the result is [a, b, c].
        final Set<String> ids = new LinkedHashSet<>();
        for (final InformerIdsProvider provider : providers) {
            ids.addAll(provider.getInformerIds());
        }
        return ids;
    }

    @Override
    public Set<String> getDefaultInformerIds() {
        final Set<String> ids = new LinkedHashSet<>();
        for (final InformerIdsProvider provider : providers) {
            ids.addAll(provider.getDefaultInformerIds());
        }
        return ids;
    }
}
