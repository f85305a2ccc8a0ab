package ru.yandex.blackwolf;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What DiskApplication found at this start: whether the app was upgraded, and whether it came from
 * the versions whose data must be restored.
 */
@Singleton
public class UpgradeFlags {

    private volatile boolean upgraded;
    private volatile boolean needsRestore;

    @Inject
    public UpgradeFlags() {
    }

    public void setUpgradeState(boolean upgraded, boolean needsRestore) {
        this.upgraded = upgraded;
        this.needsRestore = needsRestore;
    }
}
