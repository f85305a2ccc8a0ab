/*
 * A callback that receives an incoming message's data as an Android Bundle.
 */
package ru.yandex.blackwolf.notifications;

import android.os.Bundle;

public interface BundleHandler {
    void handle(Bundle data);
}
