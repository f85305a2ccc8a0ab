package ru.yandex.blackwolf

import androidx.annotation.Keep
import ru.yandex.blackwolf.experiments.ExperimentAnnotations.ExperimentGroup
import ru.yandex.blackwolf.experiments.ExperimentsRepository

/**
 * Ключи всех заведённых экспериментов, разбитые по группам.
 */
@Keep
object ExperimentKeys {

    /**
     * Public group name, unlike the other group names, which are private to this object.
     */
    const val GROUP_UPLOAD = "Загрузка файлов"
    /**
     * Annotated with no group argument: collectGroups puts it in GROUP_DEFAULT.
     */
    @ExperimentGroup
    const val PHOTOSTREAM_DIR_DISABLED = "disk_android_photostream_special_dir_disabled"
    @ExperimentGroup(group = GROUP_UPLOAD)
    const val UPLOAD_NOTIFICATION = "disk_android_upload_notification"
    @ExperimentGroup(group = GROUP_UPLOAD)
    const val STOP_TASKS_SCHEDULING = "disk_android_stop_tasks_scheduling"
    @ExperimentGroup
    const val DISABLE_OPTIONS_IN_FEED = "disk_android_disable_options_in_feed"
    @ExperimentGroup
    const val ALBUMS_UNVIEWED_COUNTERS = "disk_android_albums_unviewed_counters"
    private const val GROUP_AD = "Эксперименты с рекламой"
    @ExperimentGroup(group = GROUP_AD)
    const val DISABLE_FEED_ADS = "disk_android_ads_in_feed_off"
    @ExperimentGroup(group = GROUP_AD)
    const val FILES_AD = "disk_ad_files_android_exp"
    @ExperimentGroup(group = GROUP_AD)
    const val FORCE_ADS_FOR_PRO = "disk_ad_show_to_pro"

    private const val GROUP_OPTIMIZATIONS_DIALOGS = "Диалоги оптимизаций"
    @ExperimentGroup(group = GROUP_OPTIMIZATIONS_DIALOGS)
    const val HUAWEI_BATTERY_PROMOTION = "disk_android_huawei_battery_promotion"

    @ExperimentGroup(group = GROUP_OPTIMIZATIONS_DIALOGS)
    const val XIAOMI_BATTERY_PROMOTION = "disk_android_xiaomi_battery_promotion"

    @ExperimentGroup(group = GROUP_OPTIMIZATIONS_DIALOGS)
    const val ANDROID_9_WHITELIST_REQUEST = "disk_android_9_whitelist_request"

    /**
     * Name of the group of the experiments annotated with no group argument.
     */
    private const val GROUP_DEFAULT = "Другие эксперименты"

    // Эксперименты по группам и имена их ключей
    @JvmStatic
    val whitelist by lazy { ExperimentsRepository.collectGroups(javaClass, GROUP_DEFAULT) }
    /**
     * Flattens the keys of every experiment and feature toggle into a single list of key names;
     * computed once on first access.
     */
    @JvmStatic
    val stringsWhiteList by lazy { whitelist.plus(FeatureToggleKeys.featuresList).map { it.experiments }.flatten().map { it.key } }
}
