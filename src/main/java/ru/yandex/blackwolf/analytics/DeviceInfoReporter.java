/*
 * Reports device facts on each call: a "device_has_sd_card" event when the storage list is
 * non-empty, then always a "device" event carrying the year class.
 */
package ru.yandex.blackwolf.analytics;

import java.util.Collections;

import javax.inject.Inject;

import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.DeviceYearClass;

public class DeviceInfoReporter implements AnalyticsReporter {
    /**
     * Any entry returned by getStorages counts toward the SD card event; an empty list sends no
     * event.
     */
    private StorageList sdCardDetector;
    private final DeviceYearClass yearClassSource;

    @Inject
    DeviceInfoReporter(DeviceYearClass deviceYearClass, StorageList storageList) {
        this.yearClassSource = deviceYearClass;
        this.sdCardDetector = storageList;
    }

    @Override // ru.yandex.blackwolf.analytics.AnalyticsReporter
    public void report(TechEventsAgent techEventsAgent) {
        if (!this.sdCardDetector.getStorages().isEmpty()) {
            techEventsAgent.reportSimpleEvent("device_has_sd_card");
        }
        // Sent on every call, whether or not the SD card event was sent.
        techEventsAgent.reportEvent("device", Collections.singletonMap("year_class", this.yearClassSource.getDeviceYearClass()));
    }
}
