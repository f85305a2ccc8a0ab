package com.yandex.courier.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.yandex.blackwolf.DiskApplication;

/**
 * Forwards every received message to the intent service and, for ordered broadcasts, reports
 * RESULT_OK.
 */
public class CMBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "[CMBroadcastReceiver] ";

     /**
      * Static, so the retry-receiver registration happens once per process, whichever receiver
      * instance arrives first.
      */
     private static boolean mReceiverSet;

    /**
     * Gets the class name of the intent service that will handle CM messages.
     */
    static final String getDefaultIntentServiceClassName(Context context) {
        // For package "a.b" this gives "a.b.CMIntentService".
        String className = context.getPackageName() + ".CMIntentService";
        return className;
    }

    /*
     * This can be overridden in order to use a different IntentService for handling
     * CMRegistrar messages. Only required when you want to use a different
     * IntentService class.
     */
    protected String getCMIntentServiceClassName(Context context) {
        return getDefaultIntentServiceClassName(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DiskApplication.tryMarkFirstComponentUse(this);

        /* On first use, let CMRegistrar retry through a subclass receiver */
        if (!mReceiverSet) {
            mReceiverSet = true;
            String receiverClass = getClass().getName();
            // Only a subclass is registered; the base receiver name is left out.
            if (!receiverClass.equals(CMBroadcastReceiver.class.getName())) {
                CMRegistrar.setRetryReceiverClassName(receiverClass);
            }
        }

        // Pass the intent on to the intent service
        String intentServiceClassName = getCMIntentServiceClassName(context);
        CMBaseIntentService.runIntentInService(context, intent, intentServiceClassName);
        // setResult is legal only on ordered broadcasts.
        if (isOrderedBroadcast()) {
            setResult(Activity.RESULT_OK, null, null);
        }
    }
}
