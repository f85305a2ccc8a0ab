/*
 * Stand-in for com.yandex.disk.client.ClientLog of the maker's WebDAV client library (not served).
 * Written from its caller (ru.yandex.blackwolf.DiskApplication, setEnabled(debugLogging)): whether
 * TransportClient logs its requests and answers.
 */
package com.yandex.disk.client;

import android.util.Log;

public class ClientLog {

    private static volatile boolean enabled;

    private ClientLog() {
    }

    public static void setEnabled(boolean enabled) {
        ClientLog.enabled = enabled;
    }

    static void log(String message) {
        if (enabled) {
            Log.d("TransportClient", message);
        }
    }
}
