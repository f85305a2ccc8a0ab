/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.media.SingleMediaScannerItem of the Adobe Creative SDK image editor (never on Central). Written from its one
 * caller, com.adobe.creativesdk.aviary.PhotoEditorActivity (first commit): adds one saved file to the media store through the platform's
 * scanner connection and reports the uri, or the error when there is no media store to scan into. The caller waits for the answer once
 * run() returns, so the answer is given on the scanner's thread once the caller waits, as a device's scanner answers after its scan.
 */
package com.adobe.creativesdk.aviary.internal.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public final class SingleMediaScannerItem implements MediaScannerConnection.MediaScannerConnectionClient {

    public interface OnScanErrorListener {
        void onScanError();
    }

    private final Context context;
    private final File file;
    private final MediaScannerConnection.OnScanCompletedListener completedListener;
    private final OnScanErrorListener errorListener;
    private MediaScannerConnection connection;
    private Thread caller;

    public SingleMediaScannerItem(Context context, File file, MediaScannerConnection.OnScanCompletedListener completedListener,
                                  OnScanErrorListener errorListener) {
        this.context = context;
        this.file = file;
        this.completedListener = completedListener;
        this.errorListener = errorListener;
    }

    public void run() {
        caller = Thread.currentThread();
        connection = new MediaScannerConnection(context, this);
        new Thread(connection::connect, "SingleMediaScanner").start();
    }

    @Override
    public void onMediaScannerConnected() {
        try {
            connection.scanFile(file.getAbsolutePath(), null);
        } catch (IllegalStateException e) {
            answer(errorListener::onScanError);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
        answer(() -> completedListener.onScanCompleted(path, uri));
    }

    private void answer(Runnable callback) {
        while (caller.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
        callback.run();
    }
}
