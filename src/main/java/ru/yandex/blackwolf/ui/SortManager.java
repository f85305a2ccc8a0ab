/*
 * Holds a single shared current sort order, loads it from and saves it to SharedPreferences under
 * one key, and posts a SortChangedEvent on the event bus when it changes. It turns the order into
 * sort clause strings for a directory; folders the settings mark as photostream get EXIF date
 * descending unless a feature toggle is enabled.
 */
package ru.yandex.blackwolf.ui;

import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.SortOrder;
import ru.yandex.blackwolf.events.Event;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.settings.FolderSettings;

@Singleton
public class SortManager {
    private static final SortOrder DEFAULT_ORDER = SortOrder.ASC_BY_NAME;
    private SortOrder currentOrder;
    private final EventSink eventBus;
    private final PhotostreamDirDisabledToggle featureFlags;
    /**
     * Null when built with the SortOrder constructor; the order is then kept in memory only.
     */
    private SharedPreferences preferences;

    public static class SortChangedEvent extends Event {
        private final SortManager manager;

        public SortChangedEvent(SortManager manager) {
            this.manager = manager;
        }

        public SortManager getManager() {
            return this.manager;
        }
    }

    @Inject
    public SortManager(SharedPreferences preferences, EventSink bus, PhotostreamDirDisabledToggle photostreamDirDisabledFlag) {
        this.preferences = preferences;
        this.eventBus = bus;
        this.featureFlags = photostreamDirDisabledFlag;
        String order = preferences.getString("current_sort", null);
        // With nothing stored, the order falls back to ascending by name.
        this.currentOrder = order == null ? DEFAULT_ORDER : SortOrder.parse(order);
    }

    public SortManager(SortOrder order, EventSink bus, PhotostreamDirDisabledToggle photostreamDirDisabledFlag) {
        this.eventBus = bus;
        this.currentOrder = order;
        this.featureFlags = photostreamDirDisabledFlag;
    }

    public String buildOrderClause(DirInfo dirInfo, FolderSettings settings) {
        // Prefixes the resolved order with IS_DIR descending, so rows are split on that column
        // before the chosen order applies.
        return "IS_DIR DESC, " + getOrderFor(dirInfo, settings).getDbSort();
    }

    public SortOrder getCurrentOrder() {
        return this.currentOrder;
    }

    public SortOrder resolveOrder(String path, FolderSettings settings) {
        // With the toggle enabled, photostream folders get no special order.
        if (this.featureFlags.getEnabled()) {
            return getCurrentOrder();
        }
        return settings.isPhotostreamFolder(path) ? SortOrder.EXIF_DATE_DESC : getCurrentOrder();
    }

    public void setCurrentOrder(SortOrder order) {
        // Setting the same order again neither writes preferences nor posts an event.
        if (!this.currentOrder.equals(order)) {
            this.currentOrder = order;
            if (this.preferences != null) {
                // SharedPreferences.apply writes in the background; the event is posted right
                // after, without waiting for the write.
                this.preferences.edit().putString("current_sort", order.toString()).apply();
            }
            this.eventBus.post(new SortChangedEvent(this));
        }
    }

    public String getOrderClause(DirInfo dirInfo, FolderSettings settings) {
        // Same order as buildOrderClause but without the IS_DIR prefix.
        return getOrderFor(dirInfo, settings).getDbSort();
    }

    public void resetOrder() {
        setCurrentOrder(DEFAULT_ORDER);
    }

    public String getDefaultOrderName() {
        // Returns the default order's sort string, not a display label.
        return DEFAULT_ORDER.getDbSort();
    }

    public SortOrder getOrderFor(DirInfo dirInfo, FolderSettings settings) {
        return resolveOrder(dirInfo.getPath(), settings);
    }
}
