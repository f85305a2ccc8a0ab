/*
 * Dagger factory for ItemFilter that takes the filter from FileListDependencies.getFileCache. get
 * runs createItemFilter, provideItemFilter and checkedItemFilter in turn, and each one only
 * delegates to the next. create is a static shortcut to the constructor.
 */
package ru.yandex.blackwolf.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileListItemFilterFactory implements Factory<ItemFilter> {
    private final FileListFragment.FileListDependencies module;

    public FileListItemFilterFactory(FileListFragment.FileListDependencies fileListDependencies) {
        this.module = fileListDependencies;
    }

    public ItemFilter createItemFilter() {
        return provideItemFilter(this.module);
    }

    public static ItemFilter provideItemFilter(FileListFragment.FileListDependencies __instance) {
        return checkedItemFilter(__instance);
    }

    public static FileListItemFilterFactory create(FileListFragment.FileListDependencies fileListDependencies) {
        return new FileListItemFilterFactory(fileListDependencies);
    }

    public static ItemFilter checkedItemFilter(FileListFragment.FileListDependencies __instance) {
        // The file cache serves as the filter; a null return throws NullPointerException with this
        // message instead of being injected.
        return Preconditions.checkNotNull(__instance.getFileCache(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ItemFilter get() {
        return createItemFilter();
    }
}
