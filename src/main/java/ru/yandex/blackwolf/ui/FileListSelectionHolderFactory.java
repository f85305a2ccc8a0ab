/*
 * Dagger factory for ListSelectionHolder that obtains it from FileListDependencies.getChecker. get
 * passes through createSelectionHolder and provideSelectionHolder to checkedSelectionHolder, so
 * every request reads the module anew. create is a static shortcut to the constructor.
 */
package ru.yandex.blackwolf.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FileListSelectionHolderFactory implements Factory<ListSelectionHolder> {
    private final FileListFragment.FileListDependencies module;

    public FileListSelectionHolderFactory(FileListFragment.FileListDependencies fileListDependencies) {
        this.module = fileListDependencies;
    }

    public ListSelectionHolder createSelectionHolder() {
        return provideSelectionHolder(this.module);
    }

    public static ListSelectionHolder provideSelectionHolder(FileListFragment.FileListDependencies __instance) {
        return checkedSelectionHolder(__instance);
    }

    public static FileListSelectionHolderFactory create(FileListFragment.FileListDependencies fileListDependencies) {
        return new FileListSelectionHolderFactory(fileListDependencies);
    }

    public static ListSelectionHolder checkedSelectionHolder(FileListFragment.FileListDependencies __instance) {
        // The module's checker serves as the selection holder; a null return throws
        // NullPointerException with this message instead of being injected.
        return Preconditions.checkNotNull(__instance.getChecker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ListSelectionHolder get() {
        return createSelectionHolder();
    }
}
