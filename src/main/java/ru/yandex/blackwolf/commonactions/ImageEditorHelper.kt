/*
 * Builds what the image editing flow needs: an explicit editor intent that writes a JPEG, a fresh
 * output file name, a read-only confirmation dialog and a loading spinner. The only state is in
 * constant fields, so each function can be called on its own in any order.
 */
package ru.yandex.blackwolf.commonactions

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.adobe.creativesdk.aviary.AdobeImageIntent
import com.adobe.creativesdk.aviary.PhotoEditorActivity
import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels

import java.io.File
import java.util.Arrays
import java.util.Date
import java.util.regex.Pattern

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.util.AlertDialogFragment
import ru.yandex.blackwolf.util.CollectionUtils2
import ru.yandex.blackwolf.util.ProgressDialogFragment
import ru.yandex.blackwolf.util.ThreadLocalDateFormat

internal object ImageEditorHelper {

    // Matches a base name that already ends with a "_HH-mm-ss" time suffix
    private val fileNamePattern = Pattern.compile("(.+)_[0-9]{2}\\-[0-9]{2}\\-[0-9]{2}\$")
    private val dateFormat = ThreadLocalDateFormat("_HH-mm-ss")
    // All editor tools except stickers, frames and overlays
    private val tools =
        CollectionUtils2.arrayListOf(*ToolsFactory.Tools.values())
            .apply { removeAll(Arrays.asList(ToolsFactory.Tools.STICKERS, ToolsFactory.Tools.FRAMES, ToolsFactory.Tools.OVERLAYS)) }
            .toTypedArray()

    /**
     * Writes JPEG at quality 95 with the trimmed tool array. Setting the component makes the
     * intent explicit, so Android starts PhotoEditorActivity in the context's package.
     */
    @JvmStatic
    fun createIntent(context: Context, sourceFileUri: Uri, outputFile: File): Intent {
        return createEditorBuilder(context, sourceFileUri)
            .withOutput(outputFile)
            .withOutputFormat(Bitmap.CompressFormat.JPEG)
            .withOutputSize(MegaPixels.Mp30)
            .withOutputQuality(95)
            .withToolList(tools)
            .saveWithNoChanges(false)
            .build()
            .also { it.component = ComponentName(context, PhotoEditorActivity::class.java) }
    }

    private fun createEditorBuilder(context: Context, uri: Uri): AdobeImageIntent.Builder {
        return AdobeImageIntent.Builder(context)
            .apply { setData(uri) }
    }

    private fun formatTimestamp(time: Long) = dateFormat.get()!!.format(Date(time))

    @JvmStatic
    fun buildOutputFileName(originalFileName: String): String {
        val dot = originalFileName.lastIndexOf('.')
        // Only the last dot counts, so "a.b.png" keeps the base "a.b", and a name with no dot is
        // kept whole.
        var resultBase = if (dot == -1) originalFileName else originalFileName.substring(0, dot)
        val matcher = fileNamePattern.matcher(resultBase)
        // Strips one earlier time suffix so a repeat edit does not add a second one. For example,
        // "photo_12-30-45" becomes "photo" and then gets the current time, as in
        // "photo_09-05-07.jpg". Because .+ is greedy and the pattern is anchored at the end,
        // "a_01-02-03_04-05-06" loses only its last suffix.
        if (matcher.find()) {
            resultBase = matcher.group(1)
        }
        return resultBase + formatTimestamp(System.currentTimeMillis()) + ".jpg"
    }

    @JvmStatic
    fun createReadOnlyConfirmDialog(
        fragmentActivity: FragmentActivity,
        dialogOnClickListener: DialogInterface.OnClickListener
    ): AlertDialogFragment {
        // One listener serves both buttons, so it must tell them apart by its which argument; the
        // dialog is also marked not cancelable.
        return AlertDialogFragment.Builder(fragmentActivity, "ro_confirm_dialog")
            .setMessageId(R.string.read_only_file_edit_confirmation_dialog_message)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel, dialogOnClickListener)
            .setPositiveButton(R.string.disk_menu_edit, dialogOnClickListener)
            .build()
    }

    @JvmStatic
    fun createLoadingDialog(): ProgressDialogFragment {
        // The dialog is marked not cancelable, so dismissing it is left to the caller.
        return ProgressDialogFragment().apply {
            setIndeterminate(true)
            setMessage(R.string.disk_file_loading)
            setProgressStyle(ProgressDialogFragment.STYLE_SPINNER)
            setCancelable(false)
        }
    }
}
