/*
 * Dagger factory for FileAdapter built from four providers: theme context, item filter, list
 * selection holder and directory icon resolver. get delegates to createFileAdapter, which calls
 * the static newFileAdapter; that takes one value from each provider and passes them to the
 * FileAdapter constructor. create is a static shortcut to the constructor.
 */
package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FileAdapterFactory implements Factory<FileAdapter> {
    private final Provider<ContextThemeWrapper> contextProvider;
    private final Provider<ItemFilter> itemFilterProvider;
    private final Provider<ListSelectionHolder> selectionHolderProvider;
    private final Provider<DirectoryIconResolver> iconResolverProvider;

    /**
     * Providers are stored unresolved, so no dependency is read until get.
     */
    public FileAdapterFactory(Provider<ContextThemeWrapper> contextProvider, Provider<ItemFilter> itemFilterProvider, Provider<ListSelectionHolder> selectionHolderProvider, Provider<DirectoryIconResolver> iconResolverProvider) {
        this.contextProvider = contextProvider;
        this.itemFilterProvider = itemFilterProvider;
        this.selectionHolderProvider = selectionHolderProvider;
        this.iconResolverProvider = iconResolverProvider;
    }

    public FileAdapter createFileAdapter() {
        return newFileAdapter(this.contextProvider, this.itemFilterProvider, this.selectionHolderProvider, this.iconResolverProvider);
    }

    public static FileAdapter newFileAdapter(Provider<ContextThemeWrapper> contextProvider, Provider<ItemFilter> itemFilterProvider, Provider<ListSelectionHolder> selectionHolderProvider, Provider<DirectoryIconResolver> iconResolverProvider) {
        // Each call builds a new FileAdapter and calls get on each provider once.
        return new FileAdapter(contextProvider.get(), itemFilterProvider.get(), selectionHolderProvider.get(), iconResolverProvider.get());
    }

    public static FileAdapterFactory create(Provider<ContextThemeWrapper> contextProvider, Provider<ItemFilter> itemFilterProvider, Provider<ListSelectionHolder> selectionHolderProvider, Provider<DirectoryIconResolver> iconResolverProvider) {
        return new FileAdapterFactory(contextProvider, itemFilterProvider, selectionHolderProvider, iconResolverProvider);
    }

    @Override
    public FileAdapter get() {
        return createFileAdapter();
    }
}
