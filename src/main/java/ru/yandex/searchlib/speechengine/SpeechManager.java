/*
 * Chooses the first usable speech engine from a fixed, ordered set of providers.
 */
package ru.yandex.searchlib.speechengine;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashSet;

public class SpeechManager {

    /**
     * LinkedHashSet keeps the given order and drops duplicates, so insertion order decides which
     * provider wins.
     */
    private final Collection<SpeechEngineProvider> providers = new LinkedHashSet<>();

    public SpeechManager() {
        // nop
    }

    public SpeechManager(Collection<SpeechEngineProvider> providers) {
        if (providers != null) {
            this.providers.addAll(providers);
        }
    }

    /**
     * Returns the first provider that reports availability, or null when none does, including when
     * the set is empty or was built from null.
     */
    public SpeechEngineProvider findAvailableProvider(Context context) {
        for (SpeechEngineProvider provider : providers) {
            if (provider.isAvailable(context)) {
                return provider;
            }
        }

        return null;
    }
}
