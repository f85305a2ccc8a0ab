/*
 * Dagger factory that supplies the ContextThemeWrapper from FileListFragment.FileListDependencies.
 * get goes through createContext and provideContext to checkedContext, which reads the module's
 * context.
 */
package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileListContextFactory implements Factory<ContextThemeWrapper> {
    private final FileListFragment.FileListDependencies module;

    public FileListContextFactory(FileListFragment.FileListDependencies fileListDependencies) {
        // The module is kept and asked again on every get.
        this.module = fileListDependencies;
    }

    public ContextThemeWrapper createContext() {
        return provideContext(this.module);
    }

    public static ContextThemeWrapper provideContext(FileListFragment.FileListDependencies __instance) {
        return checkedContext(__instance);
    }

    public static FileListContextFactory create(FileListFragment.FileListDependencies fileListDependencies) {
        return new FileListContextFactory(fileListDependencies);
    }

    public static ContextThemeWrapper checkedContext(FileListFragment.FileListDependencies __instance) {
        // A null context throws NullPointerException with this message, so consumers never receive
        // null.
        return Preconditions.checkNotNull(__instance.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ContextThemeWrapper get() {
        return createContext();
    }
}
