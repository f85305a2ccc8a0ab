/*
 * Queues push-registration work through JobIntentService. schedule enqueues an empty Intent for
 * PassportGcmRegistrationService, so the service gets no parameters from this class.
 */
package com.yandex.pass.internal.push;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.yandex.pass.account.AccountProperties;

/**
 * Queues the GCM (re)registration of the accounts' push subscription; the work itself runs in
 * PassportGcmRegistrationService.
 */
public class GcmSubscriberScheduler {

    /**
     * JobIntentService requires one fixed job id for all work enqueued to the same service class,
     * so this value must stay constant.
     */
    private static final int JOB_ID = 542962;

    private final Context context;
    private final AccountProperties accountProperties;

    public GcmSubscriberScheduler(Context context, AccountProperties accountProperties) {
        this.context = context;
        this.accountProperties = accountProperties;
    }

    public void schedule() {
        JobIntentService.enqueueWork(context, PassportGcmRegistrationService.class, JOB_ID, new Intent());
    }
}
