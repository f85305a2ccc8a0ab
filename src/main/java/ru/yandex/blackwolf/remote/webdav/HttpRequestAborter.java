/*
 * Cancels one OkHttp Call when a CompletionSignal fires. Off the main thread, onSignal cancels
 * inline; on the main thread, it hands run to a new daemon thread named after the request URL.
 */
package ru.yandex.blackwolf.remote.webdav;

import android.os.Looper;

import okhttp3.Call;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.util.CompletionSignal;

public class HttpRequestAborter implements Runnable, CompletionSignal.SignalListener {

    private final Call call;
    
    public HttpRequestAborter(Call call) {
        this.call = call;
    }
    
    private void abortInBackground() {
        Thread aborterThread = new Thread(this);
        aborterThread.setName("abort call: " + call.request().url());
        aborterThread.setDaemon(true);
        aborterThread.start();
    }

    // the call is not aborted on the main thread
    @Override
    public void onSignal() {
        // Looper.myLooper() is null on threads without a looper, so those threads also cancel
        // inline.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            run();
        } else {
            abortInBackground();
        }
    }

    @Override
    public void run() {
        AppLog.warning("HttpRequestAborter", "abort call: " + call.request().url());
        call.cancel();
    }
}
