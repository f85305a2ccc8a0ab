/*
 * Creates an album from a feed block and then opens it. startOperation first runs the base setup,
 * then sends a CreateBlockAlbumCommandRequest carrying the block id through the injected
 * RequestListener. When the album is ready, onAlbumReady opens the album screen and ends the
 * action as successful. The four resource getters supply the progress and failure strings used by
 * the base action. The caller passes activity and blockId to the generated factory, while the
 * @Provided arguments are injected.
 */
package ru.yandex.blackwolf.feed

import androidx.fragment.app.FragmentActivity
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.events.EventRegistrar
import ru.yandex.blackwolf.photoslice.BaseAlbumAction
import ru.yandex.blackwolf.photoslice.Slice
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.AlbumActivity

@AutoFactory
internal class CreateBlockAlbumAction(
    activity: FragmentActivity,
    private val blockId: Long,
    @Provided eventSource: EventRegistrar,
    @Provided commandStarter: RequestListener
) : BaseAlbumAction(activity, eventSource, commandStarter) {

    override fun getFailureToastRes(): Int {
        return R.string.photos_album_creating_failed_toast
    }

    override fun getFailureMessageRes(): Int {
        return R.string.photos_album_creating_failed_msg
    }

    override fun getFailureTitleRes(): Int {
        return R.string.photos_album_creating_failed_title
    }

    override fun getProgressMessageRes(): Int {
        return R.string.photos_album_creating
    }

    override fun onAlbumReady(album: Slice) {
        // The album screen is started before finishAction, so the action ends only after
        // navigation has been requested.
        startActivity(
            AlbumActivity.createIntent(activity, album)
        )
        finishAction(true)
    }

    override fun startOperation() {
        // Base setup runs before the request is sent.
        super.startOperation()
        commandExecutor.onRequest(CreateBlockAlbumCommandRequest(blockId))
    }

}
