/*
 * Exposes grant status as LiveData so observers can follow changes over time.
 */
package ru.yandex.blackwolf.viewer.ui.permission;

import androidx.lifecycle.LiveData;

public interface PermissionGrantSource {
    LiveData<Boolean> observeGranted();
}
