/*
 * Pairs each Android notification id with a NotificationType. Regular ids run 0 to 14, with 10 and
 * 12 unused, and short-message entries start at 10000. The companion valueOf(Int) overloads the
 * enum's own valueOf(String) and is static for Java callers.
 */
package ru.yandex.blackwolf

import ru.yandex.blackwolf.notifications.NotificationType

/**
 * Идентификаторы уведомлений на Android.
 */
enum class NotificationId(
    /**
     * Тип уведомления.
     */
    val notificationType: NotificationType,
    /**
     * Код уведомления.
     */
    val id: Int
) {
    UNKNOWN_NOTIFICATION(NotificationType.UNKNOWN_SHORT_MESSAGE, 0),

    /**
     * Приглашение в папку.
     */
    SHARE_INVITE_NEW(NotificationType.DEFAULT, 1),

    FREE_SPACE(NotificationType.DEFAULT, 2),

    /**
     * Нотификация о нехватке места на диске.
     */
    NOT_ENOUGH_SPACE(NotificationType.DEFAULT, 3),

    OFFLINE_DIR_PROGRESS(NotificationType.DEFAULT, 4),

    OFFLINE_FILE_PROGRESS(NotificationType.DEFAULT, 5),

    /**
     * Нотификация о том, что 1 или более операций с корзиной зафейлились.
     */
    TRASH_OPERATIONS_FAILED(NotificationType.DEFAULT, 6),

    PHOTOSLICE_TRAFFIC(NotificationType.DEFAULT, 7),

    MUSIC(NotificationType.AUDIO_PLAYER, 8),

    PHOTOUNLIM(NotificationType.DEFAULT, 9),

    CLEANUP(NotificationType.CLEANUP, 11),

    NEW_AUTOUPLOADS_DIR(NotificationType.NEW_AUTOUPLOAD_DIRS, 13),

    UPLOAD_STATUS(NotificationType.UPLOAD, 14),

    /**
     * AUTOUPLOAD type is shared by this entry and SHORT_MESSAGE_UNLIM_AUTOUPLOAD, but their ids
     * differ.
     */
    SHORT_MESSAGE_AUTOUPLOAD(NotificationType.AUTOUPLOAD, 10000),

    SHORT_MESSAGE_PHOTO_SELECTION(NotificationType.PHOTO_SELECTION, 10001),

    SHORT_MESSAGE_UNLIM_AUTOUPLOAD(NotificationType.AUTOUPLOAD, 10002),

    SHORT_MESSAGE_PHOTOUNLIM_PROMO(NotificationType.DEFAULT, 10003),

    SHORT_MESSAGE_UNKNOWN(NotificationType.DEFAULT, 10004);

    companion object {

        @JvmStatic
        fun valueOf(id: Int): NotificationId {
            // Scans the entries in order; valueOf(11) returns CLEANUP, while valueOf(12) throws
            // NoSuchElementException because no entry has that id.
            return NotificationId.values().first { it.id == id }
        }
    }
}
