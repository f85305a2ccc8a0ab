/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.services.SessionService of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): the hi-res save of the editing session. No hi-res engine is bundled, so a save reports an error (posted, as the real service reports from its own thread) and the caller falls back to its low-res save.
 */
package com.adobe.creativesdk.aviary.internal.services;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.adobe.creativesdk.aviary.internal.AdobeImageEditorController;
import com.adobe.creativesdk.aviary.internal.headless.AdobeImageExecutionException;

public class SessionService {
    private final AdobeImageEditorController controller;

    public SessionService(AdobeImageEditorController controller) {
        this.controller = controller;
    }

    public void save(String path, Bitmap.CompressFormat format, int quality) {
        new Handler(Looper.getMainLooper()).post(() ->
                controller.notifyHiresError(new AdobeImageExecutionException("no hi-res engine for " + path)));
    }
}
