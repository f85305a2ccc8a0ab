/*
 * Builds PendingIntent request codes as the notification id times 100, plus a per-kind base of 10,
 * 20 or 30, plus the action id for buttons.
 */
package ru.yandex.blackwolf.notifications

import ru.yandex.blackwolf.NotificationId

object NotificationCodes {

    // Request code unique per notification, intent kind and action.
    private fun requestCode(
        id: NotificationId,
        base: Int,
        actionId: Int = 0
    ) = id.id * 100 + base + actionId

    fun deletedRequestCode(id: NotificationId) = requestCode(id, 10)

    /**
     * For id 3 and action 1 this gives 300 + 20 + 1 = 321.
     */
    fun buttonRequestCode(id: NotificationId, actionId: Int) = requestCode(id, 20, actionId)

    fun tappedRequestCode(id: NotificationId) = requestCode(id, 30)
}
