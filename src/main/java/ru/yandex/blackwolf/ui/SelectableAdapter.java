/*
 * Data-source adapter that also holds one DownloadItemState as its selection listener.
 */
package ru.yandex.blackwolf.ui;

public interface SelectableAdapter<T> extends DataSourceAdapter<T> {

    void setSelectionListener(DownloadItemState listener);

    DownloadItemState getSelectionListener();
}
