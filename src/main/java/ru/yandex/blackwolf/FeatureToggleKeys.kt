/*
 * Lists experiment keys as constants, each annotated with an ExperimentGroup that names its group.
 * featuresList reads these annotations through ExperimentsRepository on first access and caches
 * the result. Keys whose annotation gives no group go under "Другие фичи", the default passed to
 * collectGroups. The androidx @Keep annotation stops code shrinking from removing or renaming the
 * class, whose annotated members are read at runtime.
 */
package ru.yandex.blackwolf

import androidx.annotation.Keep
import ru.yandex.blackwolf.experiments.Experiment
import ru.yandex.blackwolf.experiments.ExperimentAnnotations.ExperimentGroup
import ru.yandex.blackwolf.experiments.ExperimentsRepository

/**
 * Доступные экспериментальные фичи.
 */
@Keep
object FeatureToggleKeys {
    /**
     * Put, followed by a space, in front of each group name in featuresList.
     */
    private const val FEATURE_PREFIX = "\uD83D\uDCA9"
    /**
     * Passed to collectGroups as the group for keys annotated without an explicit group.
     */
    private const val GROUP_DEFAULT = "Другие фичи"
    private const val GROUP_ALBUMS = "Альбомы"
    private const val GROUP_PURCHASES = "Покупки"

    @ExperimentGroup(group = GROUP_ALBUMS)
    const val READONLY_ALBUMS: String = "readonly_albums"

    @ExperimentGroup
    const val VIEWER_LOCAL_DATA: String = "viewer_local_data_in_files"

    @ExperimentGroup(group = GROUP_PURCHASES)
    const val IN_APP_PURCHASE: String = "in_app_purchase"

    @ExperimentGroup(group = GROUP_PURCHASES)
    const val STRIKETHROUGH_OLD_PRICE: String = "strikethrough_old_price"

    @ExperimentGroup
    const val GREEN_BL: String = "green_bl"

    /**
     * The group name is written as a literal here and again at SEPARATED_AUTOUPLOAD, so the two
     * must stay the same text.
     */
    @ExperimentGroup(group = "Загрузка файлов")
    const val LIMITED_VIDEO: String = "limited_video"

    @ExperimentGroup
    const val BADGE: String = "feature_badge"

    @ExperimentGroup
    const val MODERN_FINGERPRINT: String = "modern_fingerprint"

    @ExperimentGroup
    const val BANNERS_FOR_TABLET: String = "feature_toggle_banners_for_tablet"

    @ExperimentGroup
    const val BATCH_SLICE_HEADERS_COUNTS = "batch_slice_headers_counts"

    @ExperimentGroup(group = GROUP_ALBUMS)
    const val ALBUMS_CLOUDY_BUCKETS = "feature_albums_cloudy_buckets"

    /**
     * Новая лента
     */
    @ExperimentGroup
    const val NEW_FEED: String = "new_feed"

    /**
     * Текст у сниженной цены
     */
    @ExperimentGroup(group = GROUP_PURCHASES)
    const val DISCOUNT_DESCRIPTION: String = "discount_description"

    @ExperimentGroup
    const val HTTP_2_0: String = "http_2.0"

    /**
     * Новый просмотрщик для публичных ассетов
     */
    @ExperimentGroup
    const val NEW_PUBLIC_VIEWER: String = "new_public_viewer"

    @ExperimentGroup(group = "Загрузка файлов")
    const val SEPARATED_AUTOUPLOAD: String = "separated_autoupload"

    /**
     * Группы экспериментов из аннотаций этого класса, с префиксом в названии.
     */
    val featuresList: List<Experiment> by lazy {
        // The lazy block runs once; each collected group becomes an Experiment named prefix,
        // space, then the group key, with its experiments list unchanged, e.g. "Альбомы" becomes
        // the prefix followed by " Альбомы".
        ExperimentsRepository
            .collectGroups(FeatureToggleKeys::class.java, GROUP_DEFAULT)
            .map { Experiment("$FEATURE_PREFIX ${it.key}", it.experiments) }
    }
}
