/*
 * Describes a photo-selection feed block whose user-facing texts come in Russian, English,
 * Ukrainian and Turkish variants, and picks one variant per text from the default JVM locale. The
 * derived getters title, coverTitle, coverSubtitle and buttonText each pass four lambdas to
 * LocaleChooser.localize, so only the chosen variant's getter is evaluated. Only coverTitle falls
 * back further, to title, when its chosen variant is null.
 */
package ru.yandex.blackwolf.feed

import java.util.Locale

import org.immutables.value.Value

/**
 * Immutables generates ImmutablePhotoSelectionBlock from this interface; init = "set*" gives its
 * builder setters such as setTitleRu, which PhotoSelectionBlockMapper calls.
 */
@Value.Immutable
@Value.Style(init = "set*")
interface PhotoSelectionBlock : BlockBase, FeedItemWithPaths {
    val title: String?
        get() = LocaleChooser.localize({ titleRu }, { titleTr }, { titleUk }, { titleEn })
    val titleRu: String?
    val titleEn: String?
    val titleUk: String?
    val titleTr: String?
    val coverTitle: String?
        get() = LocaleChooser.localize(
            { coverTitleRu },
            { coverTitleTr },
            { coverTitleUk },
            { coverTitleEn }) ?: title
    val coverTitleRu: String?
    val coverTitleEn: String?
    val coverTitleUk: String?
    val coverTitleTr: String?
    val coverSubtitle: String?
        get() = LocaleChooser.localize(
            { coverSubtitleRu },
            { coverSubtitleTr },
            { coverSubtitleUk },
            { coverSubtitleEn })
    val coverSubtitleRu: String?
    val coverSubtitleEn: String?
    val coverSubtitleUk: String?
    val coverSubtitleTr: String?
    val buttonText: String?
        get() = LocaleChooser.localize(
            { buttonTextRu },
            { buttonTextTr },
            { buttonTextUk },
            { buttonTextEn })
    val buttonTextRu: String?
    val buttonTextEn: String?
    val buttonTextUk: String?
    val buttonTextTr: String?
    val bestResourceId: String?
    val subtype: String
    val iconType: String?
    val photosliceDate: Long?

    companion object LocaleChooser {
        /** Picks the text for the default locale's language, falling back to [default]. */
        fun localize(
            ru: () -> String?,
            tr: () -> String?,
            uk: () -> String?,
            default: () -> String?,
        ): String? {
            // The matched variant is returned even when it is null; with language "ru" and a null
            // titleRu, title is null rather than the English text. Every language other than these
            // three, "en" included, takes default.
            return when (Locale.getDefault().language) {
                "ru" -> ru()
                "tr" -> tr()
                "uk" -> uk()
                else -> default()
            }
        }
    }
}
