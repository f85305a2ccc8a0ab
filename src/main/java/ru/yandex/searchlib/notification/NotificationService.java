/*
 * A started-only IntentService that turns each incoming intent into a
 * NotificationController.update call. On its worker thread it reads two flags, update-preferences
 * and force-update-notification, from the intent. IntentService handles intents one at a time, so
 * the single controller created in onCreate is not used concurrently by this service.
 */
package ru.yandex.searchlib.notification;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.util.Log;

public class NotificationService extends IntentService {

    /**
     * Created in onCreate, which the service lifecycle runs before any onHandleIntent call.
     */
    private NotificationController controller;

    public NotificationService() {
        super("[SL:NotificationService]");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only reached through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate();
        Log.i("[SL:NotificationService]", "Notification service created");
        controller = new NotificationController();
    }

    @Override
    public void onDestroy() {
        Log.i("[SL:NotificationService]", getPackageName() + " ONDESTROY");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SearchLibInternalCommon.logIntent("NotificationService", "onHandleIntent", intent);
        if (Log.isEnabled()) {
            Log.i("[SL:NotificationService]", getPackageName() + " NotificationService:OnStart Intent: " + intent);
        }

        // The flags are decoded by NotificationIntentHelper, and the controller decides what they
        // change.
        boolean updatePreferences = NotificationIntentHelper.isUpdatePreferences(intent);
        boolean forceUpdateNotification = NotificationIntentHelper.isForceUpdateNotification(intent);

        controller.update(this, updatePreferences, forceUpdateNotification);
    }

}
