/*
 * Chooses the storage list implementation by the running SDK level, and provides the file system
 * singleton.
 */
package ru.yandex.blackwolf

import android.os.Build
import javax.inject.Provider
import javax.inject.Singleton
import ru.yandex.blackwolf.autoupload.observer.KitkatStorageList
import ru.yandex.blackwolf.autoupload.observer.MarshmallowStorageList
import ru.yandex.blackwolf.autoupload.observer.NougatStorageList
import ru.yandex.blackwolf.autoupload.observer.StorageList
import ru.yandex.blackwolf.util.FileSystem

class StorageListModule {
  @Singleton
  fun provideStorageList(kitkatStorageListProvider: Provider<KitkatStorageList>,
                                marshmallowStorageListProvider: Provider<MarshmallowStorageList>,
                                nougatStorageListProvider: Provider<NougatStorageList>): StorageList {
    // SDK 22 or lower gets the kitkat list, 23 gets the marshmallow list, and 24 or higher gets
    // the nougat list. Only the chosen provider's get is called.
    return if (Build.VERSION.SDK_INT <= 22) kitkatStorageListProvider.get()
    else if (Build.VERSION.SDK_INT < 24) marshmallowStorageListProvider.get()
    else nougatStorageListProvider.get()
  }

  @Singleton
  fun provideFileSystem(): FileSystem {
    return FileSystem.getInstance()
  }
}
