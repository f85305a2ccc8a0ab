/*
 * Asks the system to dismiss the keyguard for an activity on Android O and later; on older
 * versions it does nothing.
 */
package ru.yandex.blackwolf.utils

import android.app.Activity
import android.app.KeyguardManager
import ru.yandex.blackwolf.util.DeviceUtils2

/**
 * Убирает keyguard поверх окон приложения
 */
fun KeyguardManager.requestDismissKeyguardCompat(activity: Activity) {
    if (DeviceUtils2.AndroidO.isAtLeastO()) {
        this.requestDismissKeyguard(activity, null)
    }
}
