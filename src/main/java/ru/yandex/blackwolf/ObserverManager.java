/*
 * Dagger factory for the StorageList chosen by StorageListModule.provideStorageList. The KitKat,
 * Marshmallow and Nougat list providers are handed over as providers, not instances, so the module
 * decides which of them, if any, to resolve. Each get() calls the module again. A null result
 * throws a NullPointerException with the @Provides message.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.autoupload.observer.KitkatStorageList;
import ru.yandex.blackwolf.autoupload.observer.MarshmallowStorageList;
import ru.yandex.blackwolf.autoupload.observer.NougatStorageList;
import ru.yandex.blackwolf.autoupload.observer.StorageList;

public final class ObserverManager implements Factory {
private final StorageListModule moduleProvider;
/**
 * Stored unresolved, so constructing this factory creates no storage list.
 */
private final Provider<KitkatStorageList> firstObserverProvider;
private final Provider<MarshmallowStorageList> secondObserverProvider;
private final Provider<NougatStorageList> thirdObserverProvider;

public ObserverManager(StorageListModule moduleProvider, Provider<KitkatStorageList> firstObserverProvider, Provider<MarshmallowStorageList> secondObserverProvider, Provider<NougatStorageList> thirdObserverProvider){
       this.moduleProvider=moduleProvider;
       this.firstObserverProvider=firstObserverProvider;
       this.secondObserverProvider=secondObserverProvider;
       this.thirdObserverProvider=thirdObserverProvider;
}

public static ObserverManager create(StorageListModule moduleProvider, Provider<KitkatStorageList> firstObserverProvider, Provider<MarshmallowStorageList> secondObserverProvider, Provider<NougatStorageList> thirdObserverProvider) {
return new ObserverManager(moduleProvider, firstObserverProvider, secondObserverProvider, thirdObserverProvider);
}

public StorageList getObserver(){
return provideObserver(moduleProvider, firstObserverProvider, secondObserverProvider, thirdObserverProvider);
}

/**
 * Forwards unchanged to the checked variant.
 */
public static StorageList provideObserver(StorageListModule moduleInstance, Provider<KitkatStorageList> messageProvider, Provider<MarshmallowStorageList> storageList, Provider<NougatStorageList> nougatStorageProvider){ return provideObserverChecked(moduleInstance, messageProvider, storageList, nougatStorageProvider); }
/**
 * The parameter names differ from the fields, but the position is the same: KitKat, then
 * Marshmallow, then Nougat.
 */
public static StorageList provideObserverChecked(StorageListModule moduleInstance, Provider<KitkatStorageList> messageProvider, Provider<MarshmallowStorageList> storageList, Provider<NougatStorageList> nougatStorageProvider){return Preconditions.checkNotNull(moduleInstance.provideStorageList(messageProvider, storageList, nougatStorageProvider), "Cannot return null from a non-@Nullable @Provides method");}
@Override
public Object get(){
return getObserver();
}
}
