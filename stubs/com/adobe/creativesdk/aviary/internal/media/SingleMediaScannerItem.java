/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.media.SingleMediaScannerItem of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): adds one saved file to the media store and reports the uri, or the error.
 */
package com.adobe.creativesdk.aviary.internal.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public final class SingleMediaScannerItem {

    public interface OnScanErrorListener {
        void onScanError();
    }

    private final Context context;
    private final File file;
    private final MediaScannerConnection.OnScanCompletedListener completedListener;
    private final OnScanErrorListener errorListener;

    public SingleMediaScannerItem(Context context, File file, MediaScannerConnection.OnScanCompletedListener completedListener,
                                  OnScanErrorListener errorListener) {
        this.context = context;
        this.file = file;
        this.completedListener = completedListener;
        this.errorListener = errorListener;
    }

    public void run() {
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, completedListener);
        } catch (RuntimeException e) {
            errorListener.onScanError();
        }
    }
}
