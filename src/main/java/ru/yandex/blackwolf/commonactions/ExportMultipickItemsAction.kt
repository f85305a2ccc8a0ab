/*
 * Returns the items picked in a multi-pick flow to the calling activity as a result. When the
 * inherited download flow calls onFilesReady, each exported file becomes a file-provider URI and
 * each extra media item becomes a gallery content URI. Both lists are joined and sent back as clip
 * data with read permission granted, and then the activity finishes. If the exported count does
 * not match the requested files, an error toast is shown instead and the action fails.
 */
package ru.yandex.blackwolf.commonactions

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.core.content.DiskFileProvider
import androidx.fragment.app.FragmentActivity
import com.google.auto.factory.AutoFactory
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.export.ExportedFileInfo
import ru.yandex.blackwolf.gallery.actions.ActivityItemsActionFactory
import ru.yandex.blackwolf.gallery.data.mediastore.GalleryMediaProvider
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.util.FileProviderUtils
import ru.yandex.blackwolf.util.createClipDataIntent

@AutoFactory(
  implementing = [ActivityItemsActionFactory::class, ActionFactory::class])
class ExportMultipickItemsAction : DownloadInternalAction
{
  // Only the three-argument constructor sets this; the one-argument constructor leaves it empty.
  private var mediaItems: List<MediaItem> = emptyList()

  constructor(activity: FragmentActivity)
    : super(activity)

  constructor(
    activity: FragmentActivity,
    items: List<FileItem>,
    mediaItems: List<MediaItem>
  ) : super(activity, items)
  {
    this.mediaItems = mediaItems
  }

  private fun buildContentUri(source: ContentSource): Uri = GalleryMediaProvider.toDiskUri(source)

  private fun buildFileUri(info: ExportedFileInfo): Uri
  {
    // Wraps the exported local file in a URI under the app's file provider authority, so the
    // receiving app can read it through the grant added below.
    return DiskFileProvider.getUriForFile(appContext, FileProviderUtils.getAuthority(appContext), info.file)
  }

  // A single file only when the parent has one file and no media items are pending.
  override fun isSingleFile(): Boolean = super.isSingleFile() && mediaItems.isEmpty()

  override fun onFilesReady()
  {
    // A null exportedFiles makes the size comparison false, so that case takes the error branch,
    // as do 3 requested files with only 2 exported.
    if (files.isNotEmpty() &&
      files.size == exportedFiles?.size)
    {
      val fileUris = exportedFiles?.map { output: Any ->
        when (output)
        {
          is ExportedFileInfo -> buildFileUri(output)
          is MediaItem -> buildContentUri(output.source)
          else -> throw IllegalArgumentException(
            "Not found method for parse ${ExportedFileInfo::class.java}")
        }
      } ?: emptyList()
      val mediaUris = mediaItems.map { output: Any ->
        when (output)
        {
          is ExportedFileInfo -> buildFileUri(output)
          is MediaItem -> buildContentUri(output.source)
          else -> throw IllegalArgumentException(
            "Not found method for parse ${MediaItem::class.java}")
        }
      } ?: emptyList()
      // File URIs come first and media URIs after them, so 2 files and 1 media item give a 3-URI
      // result in that order.
      val resultUris = fileUris + mediaUris

      runWhenStarted {
        // setResult is called before finish so the result is attached before the activity closes,
        // and finishAction(true) then reports success.
        requireActivity()
          .setResult(
            Activity.RESULT_OK,
            createClipDataIntent(resultUris, ClipData::newRawUri, ClipData::Item)
              .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        requireActivity().finish()
        finishAction(true)
      }
    }
    else
    {
      showToastRes(R.string.disk_saving_error_msg)
      finishAction(false)
    }
  }

}
