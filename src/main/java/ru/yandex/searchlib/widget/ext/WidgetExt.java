/*
 * Widget provider that calls DiskApplication.tryMarkFirstComponentUse on each broadcast, then
 * defers to the base resizable widget, logging under its own tag.
 */
package ru.yandex.searchlib.widget.ext;

import android.content.Context;
import android.content.Intent;

import ru.yandex.blackwolf.DiskApplication;

public class WidgetExt extends BaseResizableWidgetExt {
    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onReceive(context, intent);
    }

    @Override
    protected String getLogTag() {
        return "[SL:WidgetExt]";
    }
}
