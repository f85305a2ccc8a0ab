/*
 * Stand-in for the editor controller of the Adobe Creative SDK (the type of AdobeImageEditorActivity.mMainController; name guessed) of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): hands out the session services and the hi-res listeners.
 */
package com.adobe.creativesdk.aviary.internal;

import com.adobe.creativesdk.aviary.internal.headless.AdobeImageExecutionException;
import com.adobe.creativesdk.aviary.internal.services.HiResBackgroundService;
import com.adobe.creativesdk.aviary.internal.services.LocalDataService;
import com.adobe.creativesdk.aviary.internal.services.SessionService;

import java.util.ArrayList;
import java.util.List;

public class AdobeImageEditorController {
    private final LocalDataService localDataService = new LocalDataService();
    private final SessionService sessionService = new SessionService(this);
    private final List<HiResBackgroundService.OnHiresListener> hiresListeners = new ArrayList<>();

    public Object getService(Class<?> serviceClass) {
        if (serviceClass == LocalDataService.class) {
            return localDataService;
        }
        if (serviceClass == SessionService.class) {
            return sessionService;
        }
        return null;
    }

    public synchronized void addOnHiresListener(HiResBackgroundService.OnHiresListener listener) {
        hiresListeners.add(listener);
    }

    public synchronized void removeOnHiresListener(HiResBackgroundService.OnHiresListener listener) {
        hiresListeners.remove(listener);
    }

    public synchronized void notifyHiresError(AdobeImageExecutionException error) {
        for (HiResBackgroundService.OnHiresListener listener : new ArrayList<>(hiresListeners)) {
            listener.onHiresError(error);
        }
    }
}
