/*
 * Background job that takes the GCM registrar from the shared component holder and runs its
 * registration once for each enqueued work item.
 */
package com.yandex.pass.internal.push;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.account.push.GcmRegistrar;

import ru.yandex.blackwolf.DiskApplication;

/**
 * Runs the GCM registration in the background; errors are only logged.
 */
public class PassportGcmRegistrationService extends JobIntentService {

    @Override
    public void onCreate() {
        DiskApplication.tryMarkFirstComponentUse(this);

        super.onCreate();
    }

    @Override public void onHandleWork(Intent intent) {
        GcmRegistrar registrar = ComponentHolder.get().getGcmRegistrar();
        // Any exception is caught here, so a failed registration only ends in a log entry and this
        // method does not re-enqueue the work.
        try {
            registrar.register();
        } catch (Exception e) {
            Logger2.error(e);
        }
    }
}
