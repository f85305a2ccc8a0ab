/*
 * Dagger factory for DeviceInfoReporter. create fills the two provider fields on a new instance,
 * and provide and get build a reporter through newInstance. newReporter builds one directly from
 * objects that are already resolved, without providers.
 */
package ru.yandex.blackwolf.analytics;

import javax.inject.Provider;

import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.util.DeviceYearClass;

public final class DeviceInfoReporterFactory implements dagger.internal.Factory {
    private Provider<StorageList> sdCardDetectorProvider;
    private Provider<DeviceYearClass> yearClassProvider;

    /**
     * Uses the default constructor and then assigns both providers; provide relies on both being
     * set.
     */
    public static DeviceInfoReporterFactory create(Provider<DeviceYearClass> yearClassProvider, Provider<StorageList> sdCardDetectorProvider) {
        DeviceInfoReporterFactory factory = new DeviceInfoReporterFactory();
        factory.yearClassProvider = yearClassProvider;
        factory.sdCardDetectorProvider = sdCardDetectorProvider;
        return factory;
    }

    /**
     * The year class comes first to match the reporter's constructor order.
     */
    public static DeviceInfoReporter newInstance(Provider<DeviceYearClass> provider, Provider<StorageList> provider2) {
        return new DeviceInfoReporter(provider.get(), provider2.get());
    }

    public static DeviceInfoReporter newReporter(DeviceYearClass deviceYearClass, StorageList storageList) {
        return new DeviceInfoReporter(deviceYearClass, storageList);
    }

    public DeviceInfoReporter provide() {
        return newInstance(this.yearClassProvider, this.sdCardDetectorProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
