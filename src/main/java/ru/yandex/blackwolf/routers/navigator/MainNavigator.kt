/*
 * Turns screen keys into Android Intents for BaseFragmentRouter and shows alert messages in the
 * hosting activity. createIntent picks a builder by key and casts the data argument to the type
 * that builder needs. The share, view and set-as builders convert each ContentSource to a Uri
 * through toContentUri. fallback and showMessage both report errors through a dialog on the
 * activity's fragment manager.
 */
package ru.yandex.blackwolf.routers.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.yandex.notes.library.search.SearchNotesActivity
import ru.yandex.blackwolf.LoginActivity
import ru.yandex.blackwolf.MainActivityComponent
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.domain.gallery.ContentSource
import ru.yandex.blackwolf.domain.gallery.ExternalIntentContentSource
import ru.yandex.blackwolf.domain.gallery.MediaStoreContentSource
import ru.yandex.blackwolf.domain.gallery.ServerFileContentSource
import ru.yandex.blackwolf.feedback.FeedbackActivity
import ru.yandex.blackwolf.gallery.data.mediastore.GalleryMediaProvider
import ru.yandex.blackwolf.gallery.ui.navigation.ActionSendMultipleData
import ru.yandex.blackwolf.gallery.ui.navigation.ActionViewData
import ru.yandex.blackwolf.purchase.ui.BuySpaceActivity
import ru.yandex.blackwolf.purchase.ui.SubscriptionSettingsActivity
import ru.yandex.blackwolf.routers.BaseFragmentRouter
import ru.yandex.blackwolf.ui.SearchActivity
import ru.yandex.blackwolf.util.AlertDialogFragment
import ru.yandex.blackwolf.util.CollectionUtils2
import ru.yandex.blackwolf.util.createAttachIntent
import ru.yandex.blackwolf.util.Throwables
import ru.yandex.blackwolf.utils.MimeTypes
import ru.yandex.blackwolf.viewer.data.ViewerRequest
import ru.yandex.blackwolf.viewer.ui.ViewerActivity

class MainNavigator(private val activity: FragmentActivity) : BaseFragmentRouter(activity) {
    /**
     * Each key casts data to one fixed type. Passing null or a different type for a key that needs
     * data throws at the cast. Unknown keys return null.
     */
    override fun createIntent(context: Context, screenKey: String, data: Any?): Intent? =
            when (screenKey) {
                "LOGIN" -> LoginActivity.createIntent(context)
                "CAMERA" -> createCameraIntent()
                "GALLERY" -> createGalleryIntent()
                "SEND" -> createSendIntent(data as ActionSendMultipleData)
                "SET_AS" -> createSetAsIntent(data as ActionViewData)
                "EXTERNAL_VIEWER" -> createViewIntent(data as ActionViewData)
                "VIEWER" -> ViewerActivity.createIntent(context, data as ViewerRequest)
                "SERVER_SEARCH" -> SearchActivity.createIntent(context, data as Boolean)
                "SEARCH_NOTES" -> SearchNotesActivity.createIntent(context)
                "SUBSCRIPTION_SETTINGS" -> SubscriptionSettingsActivity.createIntent(context)
                "BUY_SPACE" -> BuySpaceActivity.createIntent(context)
                "FEEDBACK" -> createFeedbackIntent(context)
                "FEEDBACK_FORM" -> createFeedbackFormIntent(context)
                else -> null
            }

    /**
     * Only an EXTERNAL_VIEWER request whose intent has a video MIME type shows a message. Any
     * other request, a null intent or a missing type does nothing.
     */
    override fun fallback(request: String?, data: Intent?) {
        val mimeType = data?.type
        if (request == "EXTERNAL_VIEWER" && mimeType != null && MimeTypes.isVideo(mimeType)) {
            val message = activity.getString(R.string.gallery_video_streaming_unknown_error)
            showMessage(message)
        }
    }

    override fun showMessage(message: String) {
        val supportFragmentManager = activity.supportFragmentManager
        // The message text doubles as the fragment tag, so an identical message that is already
        // showing is not stacked a second time.
        if (supportFragmentManager.findFragmentByTag(message) == null) {
            AlertDialogFragment.Builder(supportFragmentManager, message)
                    .setMessage(message)
                    .setNeutralButton(R.string.gallery_close, null)
                    .show()
        }
    }

    /**
     * Opens the still-image camera with no extras.
     */
    private fun createCameraIntent(): Intent = Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)

    /**
     * Targets the app's main activity component and marks the launch with openAsGallery set to
     * true.
     */
    private fun createGalleryIntent(): Intent = Intent().apply {
        component = MainActivityComponent.componentName(activity)
        putExtra("openAsGallery", true)
    }

    /**
     * With exactly one item, a single Uri goes into EXTRA_STREAM. An empty contents list makes
     * first() throw. Both cases are wrapped in a chooser titled share_via.
     */
    private fun createSendIntent(data: ActionSendMultipleData): Intent {
        val isMultiple = data.contents.size > 1
        val action = if (isMultiple) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND
        // For mixed types, e.g. image/png and image/jpeg, the shared top-level type with a wildcard
        // subtype is declared; with no shared top-level type, a full wildcard is declared.
        val mainIntent = Intent(action).setType(resolveMimeType(data.contents))
        if (isMultiple) {
            val uris = data.contents.map { toContentUri(it) }
            mainIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, CollectionUtils2.toArrayList<Uri>(uris))
        } else {
            mainIntent.putExtra(Intent.EXTRA_STREAM, toContentUri(data.contents.first()))
        }
        return Intent.createChooser(mainIntent, activity.getString(R.string.share_via))
    }

    private fun resolveMimeType(list: List<ContentSource>): String {
        val types = list.mapNotNull { it.mimeType }.distinct()
        if (types.size <= 1) return types.firstOrNull() ?: "image/*"
        val majors = types.map { it.substringBefore('/') }.distinct()
        return if (majors.size == 1) majors.first() + "/*" else "*/*"
    }

    /**
     * Only external-intent and MediaStore sources yield a Uri. Server files and any other source
     * go to Throwables.fail instead.
     */
    private fun toContentUri(source: ContentSource): Uri = when (source) {
        is ExternalIntentContentSource -> source.originalUri
        is MediaStoreContentSource -> source.mediaUri
        is ServerFileContentSource -> Throwables.fail("Download file")
        else -> Throwables.fail("Unknown source")
    }

    /**
     * Grants read access to the target app and restricts the intent to data.packageName. The MIME
     * type is taken from the content and may be null.
     */
    private fun createViewIntent(data: ActionViewData): Intent =
            Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setDataAndType(toContentUri(data.content), data.content.mimeType)
                    .setPackage(data.packageName)

    /**
     * Unlike the view intent, this one resolves MediaStore items through resolveUri and shows a
     * chooser titled menu_set_as.
     */
    private fun createSetAsIntent(data: ActionViewData): Intent =
            createAttachIntent(resolveUri(data.content), data.content.mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setPackage(data.packageName)
                    .let { Intent.createChooser(it, activity.getString(R.string.menu_set_as)) }

    /**
     * A MediaStore source becomes a disk Uri through GalleryMediaProvider.toDiskUri. Every other
     * source takes the same path as sharing.
     */
    private fun resolveUri(source: ContentSource): Uri =
            if (source is MediaStoreContentSource) GalleryMediaProvider.toDiskUri(source)
            else toContentUri(source)

    private fun createFeedbackIntent(context: Context): Intent = FeedbackActivity.createIntent(context)

    /**
     * The two string keys are passed through unchanged to FeedbackActivity.createFormIntent.
     */
    private fun createFeedbackFormIntent(context: Context): Intent = FeedbackActivity.createFormIntent(
            context,
            "smart_rate_feedback_noemail_show",
            "smart_rate_feedback_noemail_sent"
    )
}
