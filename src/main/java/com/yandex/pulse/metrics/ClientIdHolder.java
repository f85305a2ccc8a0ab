package com.yandex.pulse.metrics;

import java.util.UUID;

/**
 * gives out client ID, and creates one if necessary.
 */
class ClientIdHolder {
    private final PrefStore prefs;

    ClientIdHolder(PrefStore prefs) {
        this.prefs = prefs;
        // A client ID is generated and saved only once; later instances reuse the stored value.
        if (getClientId() == null) {
            this.prefs.getData().clientId = UUID.randomUUID().toString();
            this.prefs.save();
        }
    }

    String getClientId() {
        return prefs.getData().clientId;
    }
}
