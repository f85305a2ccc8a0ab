package ru.yandex.blackwolf.gallery.ui.list

import ru.yandex.blackwolf.settings.AutoUploadSettings

/**
 * Настройки автозагрузки с учетом возможностей устройства
 */
data class UploadAbilityInfo(
        /** Настройки автозагрузки */
        val autouploadInfo: AutoUploadSettings.AutoUploadState,
        /** Подключено ли устройство к сети */
        val networkConnected: Boolean,
        /** Является ли активная сеть сетью Wi-Fi */
        val wifiActiveNetwork: Boolean
) {

    /** Включена ли автозагрузка фото */
    val isAutouploadEnabled: Boolean
        get() = autouploadInfo.isPhotoUploadEnabled

    /** Включена ли автозагрузка видео */
    val isAutouploadAllowed: Boolean
        get() = autouploadInfo.isVideoUploadEnabled
}
