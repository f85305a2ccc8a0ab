/*
 * Runs a queued exclude-from-album payload against the remote repository and maps the outcome to a
 * numeric ProcessingResult.
 */
package ru.yandex.blackwolf.offline.operations.excludefromalbum

import javax.inject.Inject

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.BuildFlags
import ru.yandex.blackwolf.offline.operations.Processor
import ru.yandex.blackwolf.offline.operations.Processor.ProcessingResult
import ru.yandex.blackwolf.remote.RemoteApiCompatibility
import ru.yandex.blackwolf.remote.RemoteRepo
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException
import ru.yandex.blackwolf.remote.exceptions.TemporaryException
import ru.yandex.blackwolf.util.Diagnostics

class ExcludeFromAlbumProcessor @Inject constructor(
        private val remoteRepo: RemoteRepo,
        private val diagnostics: Diagnostics
) : Processor<ExcludeFromAlbumPayload> {
    /**
     * A call that returns gives 0. A TemporaryException gives 2 and a RemoteExecutionException
     * gives 3; both are logged only in debug builds. A BadPathException is always sent to
     * diagnostics and still yields 0, the same code as a completed call.
     */
    override fun process(payload: ExcludeFromAlbumPayload): ProcessingResult {
        return try {
            // Only the album id's typeName reaches the server, not the whole id object.
            remoteRepo.excludeFromAlbum(payload.path, payload.albumId.typeName)
            ProcessingResult(0)
        } catch (e: TemporaryException) {
            if (BuildFlags.DEBUG) {
                AppLog.verbose("ExcludeFromAlbumProcessor", "Temporary error during request, payload: $payload", e)
            }
            ProcessingResult(2)
        } catch (e: RemoteExecutionException) {
            if (BuildFlags.DEBUG) {
                AppLog.verbose("ExcludeFromAlbumProcessor", "Permanent error during request, payload: $payload", e)
            }
            ProcessingResult(3)
        } catch (e: RemoteApiCompatibility.BadPathException) {
            diagnostics.logError("bad_path_album_exclusion", e)
            ProcessingResult(0)
        }
    }

    companion object
}
