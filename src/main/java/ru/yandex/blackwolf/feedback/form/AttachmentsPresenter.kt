/*
 * Turns the file list passed to setFiles into attachment items exposed as LiveData. Each new file
 * list is folded together with the previous items. Files already shown keep their item, and new
 * files are resolved once, from the local file system or from the disk database. Files that cannot
 * be resolved are left out, so the item list can be shorter than the file list.
 */
package ru.yandex.blackwolf.feedback.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import javax.inject.Inject
import ru.yandex.blackwolf.presenter.Presenter
import ru.yandex.blackwolf.provider.DiskDatabase
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.utils.computeFold
import ru.yandex.util.FilePath

class AttachmentsPresenter @Inject constructor(
    private val diskDatabase: DiskDatabase
) : Presenter() {

    private val files = MutableLiveData<List<UserProvidedFile>>()

    val items: LiveData<List<AttachmentItem>> = files.computeFold {
        currentItems: List<AttachmentItem>?, currentFiles: List<UserProvidedFile> ->
        // Items already built for a file are reused, the others are created anew.
        val currentItemsByFile = currentItems?.associateBy { it.file } ?: emptyMap()

        // mapNotNull drops every file for which createItem returns null, and the order follows
        // currentFiles.
        currentFiles.mapNotNull {
            currentItemsByFile[it] ?: createItem(it)
        }
    }

    private fun createItem(file: UserProvidedFile): AttachmentItem? {
        if (file.type == UserProvidedFileType.LOCAL_FILE) {

            val localFile = File(file.path)

            // A local file that is missing or unreadable matches neither type check and so returns
            // null.
            if (localFile.exists() && localFile.canRead()) {
                val mediaType = MediaTypes.getMimeType(localFile.name).let {
                    MediaTypes.getGuessedType(
                        it
                    )
                }

                return AttachmentItem(
                    file,
                    localFile.length(),
                    mediaType,
                    "${localFile.length()}:${localFile.lastModified()}",
                    MediaTypes.isKnownType(mediaType)
                )
            }
        }

        if (file.type == UserProvidedFileType.YADISK_FILE) {

            // The path must parse, since !! throws on null. A path with no database entry gives
            // null.
            val item = diskDatabase.findItem(FilePath.parse(file.path)!!)

            if (item != null) {
                // The thumbnail flag is set when the database item has a thumbnail or its media
                // type is known.
                return AttachmentItem(
                    file,
                    item.getSize(),
                    item.getMediaType(),
                    item.getETag(),
                    item.hasThumbnail() || MediaTypes.isKnownType(
                        item.getMediaType()
                    )
                )
            }
        }

        return null
    }

    fun setFiles(files: List<UserProvidedFile>) {
        // Setting LiveData.value must happen on the main thread, and the fold above then runs for
        // this list.
        this.files.value = files
    }
}
