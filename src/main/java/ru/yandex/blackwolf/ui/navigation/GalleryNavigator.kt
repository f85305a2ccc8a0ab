/*
 * Implements the gallery's Navigator by passing each navigation request on to app-level routers.
 * Steps that need the hosting activity go through activityRouter.runWithActivity, which hands the
 * activity to a lambda. Several of these paths set RESULT_OK and finish the activity, which
 * returns a result to whoever started the screen. galleryRouter is the only argument the caller
 * supplies. The rest are @Provided, so the factory that AutoFactory generates takes only the
 * gallery router in its create method.
 */
package ru.yandex.blackwolf.ui.navigation

import android.app.Activity
import android.content.Intent
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import ru.yandex.blackwolf.features.AutoUploadModeToggle
import ru.yandex.blackwolf.features.SingleViewerToggles
import ru.yandex.blackwolf.gallery.actions.ActivityFileItemActionFactory
import ru.yandex.blackwolf.gallery.actions.ActivityTrackActionFactory
import ru.yandex.blackwolf.gallery.actions.QueryDiskItemsAction
import ru.yandex.blackwolf.gallery.data.PhotosliceMediaItemSource
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.ui.activity.PickedPath
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.routers.ActivityRouter
import ru.yandex.blackwolf.routers.MainRouter
import ru.yandex.blackwolf.settings.SettingsActionListener

@AutoFactory
class GalleryNavigator(private val galleryRouter: GalleryRouter,
                       @Provided private val activityRouter: ActivityRouter,
                       @Provided private val settingsRouter: SettingsActionListener,
                       @Provided private val mainRouter: MainRouter,
                       @Provided private val downloadAndReturnAsResultActionFactory: ActivityFileItemActionFactory,
                       @Provided private val uploadImmediatelyActionFactory: ActivityTrackActionFactory,
                       @Provided private val singleViewerToggles: SingleViewerToggles,
                       @Provided private val updatedChangeAutoUploadModeToggle: AutoUploadModeToggle) : Navigator {
    /**
     * Going back from the gallery opens the camera screen through the main router, not through
     * galleryRouter.
     */
    override fun goBack() {
        mainRouter.openCamera()
    }

    override fun startIntent(intent: Intent) {
        activityRouter.runWithActivity {
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    /**
     * Wraps the single item in a one-element list. The lambda gets the picked items and builds the
     * download-and-return action from picked[0] only.
     */
    override fun openMediaItem(item: MediaItem) {
        activityRouter.runWithActivity { activity ->
            QueryDiskItemsAction(
                    { activity, picked, _ -> downloadAndReturnAsResultActionFactory.createAction(activity, picked[0]) },
                    listOf(item), 1, PhotosliceMediaItemSource, null, activity).start()
        }
    }

    override fun openActivityScreen(pick: PickedPath?) {
        activityRouter.runWithActivity {
            // A null pick still finishes with RESULT_OK, but the extra_picked_path extra then
            // holds null.
            it.setResult(Activity.RESULT_OK, Intent().putExtra("extra_picked_path", pick?.toFullPath()))
            it.finish()
        }
    }

    override fun openAlbumItem(albumId: AlbumId, position: Int, item: MediaItem) {
        // The toggle picks the viewer: the main router's viewer when it is on, the gallery's own
        // viewer when it is off. Both get the same album, position and item.
        if (singleViewerToggles.gallery) {
            mainRouter.openGalleryViewer(albumId, position, item)
        } else {
            galleryRouter.openViewer(albumId, position, item)
        }
    }

    override fun showSettings() {
        settingsRouter.openAutoUploadSettings()
        mainRouter.openSettings()
    }

    override fun showAlbums() {
        activityRouter.runWithActivity {
            // Builds an action from the hosting activity and the auto-upload mode toggle and
            // starts it at once. No other routing happens here.
            uploadImmediatelyActionFactory.createAction(it, updatedChangeAutoUploadModeToggle).start()
        }
    }

    override fun closeNavigation() {
        galleryRouter.closeGallery()
    }
}
