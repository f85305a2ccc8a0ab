/*
 * Merges several consumers' informer settings into one view. The whole set is enabled when any
 * consumer is enabled, and an informer is enabled when some enabled consumer enables it. With no
 * consumers both answers are false.
 */
package ru.yandex.searchlib.informers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The settings of several consumers together: an informer is on when any consumer shows it.
 */
public class CombinedInformersSettings implements InformersSettings {

    /**
     * Package-private and mutable, so code in this package can add consumers after construction.
     */
    final List<InformersSettings> settingsList;

    public CombinedInformersSettings() {
        this.settingsList = new ArrayList<>();
    }

    public CombinedInformersSettings(final Collection<InformersSettings> settings) {
        // Copies the given collection, so later changes to it do not affect these settings.
        this.settingsList = new ArrayList<>(settings);
    }

    @Override
    public boolean isEnabled() {
        for (final InformersSettings settings : settingsList) {
            if (settings.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInformerEnabled(final String informerName) {
        for (final InformersSettings settings : settingsList) {
            // An informer enabled by a consumer that is itself off does not count; a disabled bar
            // does not pull in its weather informer, for example.
            if (settings.isEnabled() && settings.isInformerEnabled(informerName)) {
                return true;
            }
        }
        return false;
    }
}
