/*
 * Dagger factory whose get calls createActionMode on FileListDependencies, going through
 * createDelegate, provideDelegate and checkedDelegate in turn.
 */
package ru.yandex.blackwolf.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that takes the options menu controller from the module, which the constructor sets.
 */
public final class FileListDelegateFactory implements Factory<OptionsMenuController> {
    private FileListFragment.FileListDependencies module;

    /**
     * Every later get reads from this module.
     */
    public FileListDelegateFactory(FileListFragment.FileListDependencies module) {
        this.module = module;
    }

    public static OptionsMenuController provideDelegate(FileListFragment.FileListDependencies __instance) {
        return checkedDelegate(__instance);
    }

    public OptionsMenuController createDelegate() {
        return provideDelegate(this.module);
    }

    public static OptionsMenuController checkedDelegate(FileListFragment.FileListDependencies __instance) {
        // createActionMode is invoked on every get; a null return throws NullPointerException with
        // this message.
        return Preconditions.checkNotNull(__instance.createActionMode(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OptionsMenuController get() {
        return createDelegate();
    }
}
