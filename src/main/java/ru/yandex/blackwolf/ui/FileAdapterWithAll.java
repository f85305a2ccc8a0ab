/*
 * FileAdapter subclass built through constructor injection. Its shouldNotify returns true for any
 * name, and all four constructor arguments go unchanged to FileAdapter.
 */
package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;

import javax.inject.Inject;

public class FileAdapterWithAll extends FileAdapter {

    @Inject
    public FileAdapterWithAll(ContextThemeWrapper context, ItemFilter filter,
                              ListSelectionHolder selectionHolder,
                              DirectoryIconResolver iconResolver) {
        super(context, filter, selectionHolder, iconResolver);
    }

    @Override
    protected boolean shouldNotify(String name) {
        return true;
    }
}
