/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.services.HiResBackgroundService of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): the listener of a hi-res save.
 */
package com.adobe.creativesdk.aviary.internal.services;

import com.adobe.creativesdk.aviary.internal.headless.AdobeImageExecutionException;

public final class HiResBackgroundService {
    private HiResBackgroundService() {
    }

    public interface OnHiresListener {
        void onHiresComplete(int width, int height);

        void onHiresError(AdobeImageExecutionException error);

        void onHiresProgress(int progress, int max);
    }
}
