package ru.yandex.blackwolf.analytics;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.util.DeviceYearClass;

/**
 * Builds DeviceInfoReporter through its package-private constructor for the application component.
 */
public final class DeviceInfoReporter_Factory implements Factory<DeviceInfoReporter> {
  private final Provider<DeviceYearClass> deviceYearClassProvider;
  private final Provider<StorageList> storageListProvider;

  public DeviceInfoReporter_Factory(Provider<DeviceYearClass> deviceYearClassProvider, Provider<StorageList> storageListProvider) {
    this.deviceYearClassProvider = deviceYearClassProvider;
    this.storageListProvider = storageListProvider;
  }

  @Override
  public DeviceInfoReporter get() {
    return newInstance(deviceYearClassProvider.get(), storageListProvider.get());
  }

  public static DeviceInfoReporter_Factory create(Provider<DeviceYearClass> deviceYearClassProvider, Provider<StorageList> storageListProvider) {
    return new DeviceInfoReporter_Factory(deviceYearClassProvider, storageListProvider);
  }

  public static DeviceInfoReporter newInstance(DeviceYearClass deviceYearClass, StorageList storageList) {
    return new DeviceInfoReporter(deviceYearClass, storageList);
  }
}
