/*
 * Turns a stored file path into a breadcrumb title with chevron icons, and formats image and video
 * dimensions for display. buildSpannedTitle strips the leading separator, swaps the "disk" and
 * "photounlim" roots for localized titles, then draws each remaining "/" as an icon;
 * formatResolution parses a resolution string and hands the numbers to formatDimensions.
 */
package ru.yandex.blackwolf.viewer.util

import android.content.Context
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.util.component1
import androidx.core.util.component2
import ru.yandex.blackwolf.util.UiTools
import ru.yandex.blackwolf.viewer.R
import ru.yandex.blackwolf.video.VideoResolution
import ru.yandex.util.FilePath

/**
 * Helps to build spanned titles for gallery
 */
object GalleryFormatter {

    /**
     * A null title gives null; a remote title must parse through FilePath, otherwise the non-null
     * assertion below throws.
     */
    fun buildSpannedTitle(context: Context, title: String?, local: Boolean): Spannable? = title?.let {
        val icon = AppCompatResources.getDrawable(context, R.drawable.ic_chevron_right)
        // ImageSpan draws nothing sensible without bounds, so the icon is sized to its intrinsic
        // width and height.
        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        val crumbsPath = if (local) {
            it
        } else {
            FilePath.parse(it)?.path
        }
        // drop the leading separator
        var crumbsString = crumbsPath?.removeRange(0, 1)?.replace("/", "\u00a0/ ")!!
        if (crumbsString.startsWith("disk")) {
            val id = R.string.photo_viewer_disk_title
            val localized = context.getString(id)
            crumbsString = crumbsString.replaceFirst("disk", localized)
        }

        // An exact match, so only a bare "photounlim" root with no subfolder is renamed.
        if (crumbsString == "photounlim") {
            val id = R.string.photo_viewer_unlim_title
            crumbsString = context.getString(id)
        }

        // every separator is shown as a chevron icon
        val s = SpannableString(crumbsString)
        // The spannable keeps the original text while the working copy has each found "/" replaced
        // by a space of equal length, so indexOf moves on to the next slash and indices stay
        // aligned with s.
        var index = crumbsString.indexOf("/")
        while (index != -1) {
            s.setSpan(ImageSpan(icon!!), index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            crumbsString = crumbsString.replaceRange(index, index + 1, " ")
            index = crumbsString.indexOf("/")
        }
        s
    }

    /**
     * Delegates to DateTimeFormatter.formatRelativeTime with the size value.
     */
    fun formatSize(size: Long): String = DateTimeFormatter.formatRelativeTime(size)

    /**
     * Formats width, height and their megapixel count, in that order, into the dimension_format
     * string.
     */
    fun formatDimensions(resources: Resources, width: Int, height: Int): String {
        val humanDimension = UiTools.formatMegapixels(resources, width * height)
        val id = R.string.dimension_format
        val args =
            arrayOf<Any>(width, height, humanDimension)
        return resources.getString(id, *args)
    }

    @Suppress("MagicNumber")
    fun formatResolution(resources: Resources, resolution: String?): String? {
        if (resolution == null) return null
        // A resolution that VideoResolution cannot parse yields null rather than throwing.
        val (width: Int, height: Int) = VideoResolution.parseDimensions(resolution)
                ?: return null
        return formatDimensions(resources, width, height)
    }
}
