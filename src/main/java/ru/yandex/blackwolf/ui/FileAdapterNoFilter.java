/*
 * Grid file adapter whose shouldNotify returns true for every name. Construction passes all four
 * arguments unchanged to GridFileAdapter.
 */
package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;

public class FileAdapterNoFilter extends GridFileAdapter {

    public FileAdapterNoFilter(ContextThemeWrapper context, ItemFilter filter,
                               ListSelectionHolder selectionHolder,
                               DirectoryIconResolver iconResolver) {
        super(context, filter, selectionHolder, iconResolver);
    }

    @Override
    protected boolean shouldNotify(String name) {
        return true;
    }

}
