package com.yandex.pass.task;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * At most one live token per integer key; a new request under a key supersedes the old one.
 */
public class KeyedCancelMap {
    @SuppressLint("UseSparseArrays")
    public Map<Integer, CancellationToken> tokens = new HashMap<>();

    /**
     * Unknown keys are ignored; the token stays in the map after being cancelled.
     */
    public void cancel(int key) {
        CancellationToken token = tokens.get(key);
        if (token != null) {
            token.cancel();
        }
    }

    // Cancels the token previously stored under the key before replacing it
    public void put(int key, CancellationToken token) {
        // Cancelling first means only the newest token under a key can still deliver.
        cancel(key);
        tokens.put(key, token);
    }
}
