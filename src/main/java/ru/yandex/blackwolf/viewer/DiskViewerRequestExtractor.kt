/*
 * Turns a launching Intent into a ViewerRequest. A ready-made request in the "viewer_request"
 * extra is used first; otherwise a VIEW intent's data uri is wrapped in a request type chosen by
 * whether it is a MediaStore uri. When neither works, it logs an error and returns null.
 */
package ru.yandex.blackwolf.viewer

import android.content.Intent
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.gallery.viewer.MediaStoreUriViewerRequest
import ru.yandex.blackwolf.util.isViewAction
import ru.yandex.blackwolf.viewer.data.ViewerRequest
import ru.yandex.blackwolf.viewer.external.ExternalUriViewerRequest
import ru.yandex.blackwolf.viewer.util.ViewerRequestParser
import javax.inject.Inject

class DiskViewerRequestExtractor @Inject constructor() : ViewerRequestParser {

    override fun parseRequest(intent: Intent): ViewerRequest? {
        // When an intent carries both an extra and a uri, the extra wins, and the uri path runs
        // only when the extra is absent.
        return getParcelableRequest(intent) ?: createRequestFromUri(intent)
    }

    private fun getParcelableRequest(intent: Intent): ViewerRequest? {
        return intent.getParcelableExtra("viewer_request")
    }

    private fun createRequestFromUri(intent: Intent): ViewerRequest? {
        // Without a parcelled request, only ACTION_VIEW intents can be handled.
        if (!intent.isViewAction()) {
            AppLog.error(TAG, "expected " + Intent.ACTION_VIEW + ", but got " + intent.action)
            return null
        }
        val itemUri = intent.data
        if (itemUri == null) {
            AppLog.error(TAG, "intent must contain uri to view")
            return null
        }
        // MediaStore content uris get MediaStoreUriViewerRequest, and any other uri, such as a
        // file uri or another provider's content uri, gets ExternalUriViewerRequest; both receive
        // the whole intent.
        return if (MediaStoreUtil.isMediaStoreUri(itemUri)) {
            MediaStoreUriViewerRequest(intent)
        } else ExternalUriViewerRequest(intent)
    }

    companion object {
        private const val TAG = "DiskViewerRequestExtractor"
    }
}
