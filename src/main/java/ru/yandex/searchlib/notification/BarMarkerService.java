package ru.yandex.searchlib.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Does no work: it is enabled only while the bar notification is shown, so that the bar's
 * presence can be seen from the package manager.
 */
public class BarMarkerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
