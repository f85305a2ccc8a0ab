/*
 * Dagger factory that asks StorageListModule for its FileSystem on every get(). The call is
 * wrapped in a non-null check, so a null from provideFileSystem throws a NullPointerException
 * instead of being injected.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.yandex.blackwolf.util.FileSystem;

public final class ObserverFactory implements Factory {
private final StorageListModule moduleProvider;

public ObserverFactory(StorageListModule moduleProvider){
       this.moduleProvider=moduleProvider;
}

public static ObserverFactory create(StorageListModule moduleProvider) {
return new ObserverFactory(moduleProvider);
}

public FileSystem getFileSystem(){
return provideFileSystem(moduleProvider);
}

/**
 * Forwards unchanged to the checked variant.
 */
public static FileSystem provideFileSystem(StorageListModule moduleInstance){ return provideFileSystemChecked(moduleInstance); }
public static FileSystem provideFileSystemChecked(StorageListModule moduleInstance){return Preconditions.checkNotNull(moduleInstance.provideFileSystem(), "Cannot return null from a non-@Nullable @Provides method");}
@Override
public Object get(){
return getFileSystem();
}
}
