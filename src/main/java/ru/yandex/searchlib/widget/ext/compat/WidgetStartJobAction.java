/*
 * Job id and persistable extras describing one widget action to schedule.
 */
package ru.yandex.searchlib.widget.ext.compat;

import android.annotation.TargetApi;
import android.os.PersistableBundle;

@TargetApi(21)
public interface WidgetStartJobAction {
    int getJobId();

    PersistableBundle getExtras();
}
