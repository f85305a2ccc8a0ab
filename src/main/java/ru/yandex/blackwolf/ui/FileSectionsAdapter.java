/*
 * Section adapter for file lists that, after each section is bound to an item, hands a stored
 * DownloadItemState to that section's data adapter as its selection listener.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.util.KeyValue;

public class FileSectionsAdapter extends SectionsAdapter<SelectableAdapter> {
    private DownloadItemState filter;

    public FileSectionsAdapter(SectionFactory<SelectableAdapter> sectionFactory) {
        super(sectionFactory);
    }

    private void applyFilter(Section<SelectableAdapter> section, DownloadItemState downloadItemState) {
        if (downloadItemState != null) {
            (section.getDataAdapter()).setSelectionListener(downloadItemState);
        }
    }

    @Override
    protected void bindSection(Section<SelectableAdapter> section, KeyValue keyValue) {
        super.bindSection(section, keyValue);
        // Sections bound to an item get the stored filter; sections cleared with null get nothing
        // applied.
        if (keyValue != null) {
            applyFilter(section, this.filter);
        } else {
            applyFilter(section, null);
        }
    }

    public void setItemsWithFilter(KeyValue[] items, DownloadItemState downloadItemState) {
        // Stored before setItems so the bindSection calls it triggers see the new value.
        this.filter = downloadItemState;
        super.setItems(items);
    }
}
