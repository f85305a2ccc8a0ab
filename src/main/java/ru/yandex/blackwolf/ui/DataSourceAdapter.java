/*
 * List adapter whose rows come from a replaceable KeyValue data source.
 */
package ru.yandex.blackwolf.ui;

import android.widget.ListAdapter;

import ru.yandex.blackwolf.util.KeyValue;

public interface DataSourceAdapter<T> extends ListAdapter {

    void setDataSource(KeyValue<T> dataSource);
}
