/*
 * Bridges the metrica library's asynchronous identifier callback to a waiting thread. A reply
 * carrying both the device id and the uuid stores them as a TextPair in the shared reference; a
 * reply missing either leaves the reference untouched. Every reply, success or error, counts down
 * the latch, so a waiter stops blocking either way.
 */
package com.yandex.pass.analytics;

import com.yandex.metrica.IIdentifierCallback;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class DeviceIdCallback implements IIdentifierCallback {
    public final CountDownLatch latch;
    public final AtomicReference<TextPair> resultRef;
    public final AnalyticsHelper owner;

    public DeviceIdCallback(AnalyticsHelper owner, AtomicReference<TextPair> resultRef, CountDownLatch latch) {
        this.owner = owner;
        this.resultRef = resultRef;
        this.latch = latch;
    }

    @Override
    public void onReceive(Map<String, String> map) {
        String deviceId = map.get("yandex_mobile_metrica_device_id");
        String uuid = map.get("yandex_mobile_metrica_uuid");
        if (deviceId != null && uuid != null) {
            resultRef.set(TextPair.Companion.create(deviceId, uuid));
        }
        latch.countDown();
    }

    @Override
    public void onRequestError(Reason reason) {
        latch.countDown();
    }
}
