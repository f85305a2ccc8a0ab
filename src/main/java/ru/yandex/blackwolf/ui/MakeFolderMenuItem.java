/*
 * Menu item for creating a folder. Once attached, it injects its action factory through
 * HsRegistry. On invoke, it builds a directory action for the hosting fragment's current directory
 * without opening the new folder.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Inject;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.q.HsRegistry;

public class MakeFolderMenuItem extends MenuOptions.OptionItem {

    @Inject
    MakeDirectoryActionFactory actionFactory;

    public MakeFolderMenuItem() {
        super(new MenuOptions.MenuItemOption(R.id.make_folder));
    }

    @Override
    protected void onAttached() {
        HsRegistry.instance.getFromOption(this).injectMakeFolderMenuItem(this);
    }

    @Override
    public boolean isEnabled() {
        // The host fragment must be a FileListFragment, or this cast throws.
        final FileListFragment fragment = (FileListFragment) getFragment();
        // The item is disabled whenever getDirectory() on the current DirInfo is true, even if the
        // base item is enabled.
        return super.isEnabled() && !fragment.getDirInfo().getDirectory();
    }

    @Override
    public void onInvoke() {
        final FileListFragment fragment = (FileListFragment) getFragment();
        actionFactory.createForFragment(fragment, fragment.getDirInfo(), false).start();
    }
}
