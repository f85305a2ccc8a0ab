/*
 * Fills one attachment row with a name, a size or server-link label, a remove button and a
 * picture. The picture is either a type icon or a Glide thumbnail built from a BitmapRequest
 * chosen by file type, with the icon as placeholder. Holders are reused, so bind sets every view
 * it touches again for the new item.
 */
package ru.yandex.blackwolf.feedback.form

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2
import ru.yandex.blackwolf.ui.FileCursorAdapter
import ru.yandex.blackwolf.util.FileTypeIcon
import ru.yandex.blackwolf.util.PropertiesMimeMap
import ru.yandex.blackwolf.util.UiTools

class AttachmentViewHolder(
    itemView: View,
    private val onRemove: (UserProvidedFile) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val thumbView: ImageView = itemView.findViewById(ViewIds.Id.thumbnail)
    private val videoCover: ImageView = itemView.findViewById(ViewIds.Id.videoCover)
    private val nameView: TextView = itemView.findViewById(ViewIds.Id.name)
    private val sizeView: TextView = itemView.findViewById(ViewIds.Id.size)
    private val removeView: ImageView = itemView.findViewById(ViewIds.Id.remove)

    fun bind(item: AttachmentItem) {

        // The listener is replaced on each bind, so it removes the item shown now and not an
        // earlier one.
        removeView.setOnClickListener { onRemove(item.file) }
        nameView.text = item.file.fileName

        // YADISK_FILE rows show a fixed link label in place of a byte count.
        if (item.file.type == UserProvidedFileType.YADISK_FILE) {
            sizeView.text = itemView.context.getString(R.string.feedback_server_file_link)
        } else {
            sizeView.text = UiTools.formatFileSize(itemView.context, item.size)
        }

        val extension = PropertiesMimeMap.getFileExtension(item.file.fileName)
        // The icon is chosen from the media type and the extension of the file name. It is the
        // picture when there is no thumbnail and the Glide placeholder when there is one.
        val icon = FileTypeIcon.forNameOrExtension(item.mediaType, extension)

        // Hidden on each bind so a reused row does not keep a previous item's cover. The thumbnail
        // listener receives this view.
        videoCover.visibility = View.GONE

        if (item.hasThumbnail) {
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE)
                .placeholder(icon.getIconRes())

            Glide.with(itemView.context).asBitmap()
                .load(createBitmapRequest(item))
                .listener(FileCursorAdapter.createThumbnailListener(videoCover))
                .apply(options)
                .into(thumbView)
        } else {
            thumbView.setImageResource(icon.getIconRes())
        }
    }

    /**
     * Only called when hasThumbnail is true. Any type other than LOCAL_FILE or YADISK_FILE throws
     * IllegalArgumentException.
     */
    private fun createBitmapRequest(item: AttachmentItem): BitmapRequest {
        return when (item.file.type) {
            UserProvidedFileType.LOCAL_FILE -> BitmapRequestFactory2.createThumb(item.file.path, item.eTag, item.mediaType)
            UserProvidedFileType.YADISK_FILE -> BitmapRequestFactory2.createFromItem(item.asPreviewable())
            else -> throw IllegalArgumentException("Unexpected file type: ${item.file.type}")
        }
    }
}
