package ru.yandex.blackwolf.gallery.ui.viewer

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/**
 * Makes a metadata retriever already pointed at a content URI, so its caller can read the
 * media's size and duration.
 */
class MediaMetadataRetrieverFactory(private val context: Context) {

    fun createRetriever(uri: Uri): MediaMetadataRetriever =
        MediaMetadataRetriever().apply { setDataSource(context, uri) }
}
