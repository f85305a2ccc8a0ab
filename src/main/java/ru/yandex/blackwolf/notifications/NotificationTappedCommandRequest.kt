/*
 * Carries a notification id, optional extras and an action id to the tapped-command handler; the
 * -1 default marks a plain tap.
 */
package ru.yandex.blackwolf.notifications

import android.os.Bundle
import ru.yandex.blackwolf.NotificationId
import ru.yandex.blackwolf.service.CommandRequest

class NotificationTappedCommandRequest(
    val notificationId: NotificationId,
    val extras: Bundle? = null,
    val actionId: Int = -1
) : CommandRequest()
