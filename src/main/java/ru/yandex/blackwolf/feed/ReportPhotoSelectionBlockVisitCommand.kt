/*
 * Reports a block visit to the remote repository for one request. A null block id makes no call
 * and only writes a debug log. A RemoteExecutionException from the call is caught, so execute does
 * not throw for it. The exception is logged only when debug flags are enabled.
 */
package ru.yandex.blackwolf.feed

import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.remote.RemoteRepo
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException
import ru.yandex.blackwolf.service.Command

class ReportPhotoSelectionBlockVisitCommand @Inject constructor(
        private val remoteRepo: RemoteRepo
) : Command<ReportPhotoSelectionBlockVisitCommandRequest> {

    override fun execute(request: ReportPhotoSelectionBlockVisitCommandRequest) {
        val remoteBlocksIds = request.blockId
        if (remoteBlocksIds != null) {
            try {
                remoteRepo.reportBlockVisit(remoteBlocksIds)
            } catch (e: RemoteExecutionException) {
                if (DebugFlags.isEnabled) {
                    AppLog.v(TAG, e.toString())
                }
            }

        } else {
            if (DebugFlags.isEnabled) {
                AppLog.v(TAG, "remoteBlockId is null!")
            }
        }
    }

    companion object {
        private const val TAG = "ReportPhotoSelectionBlockVisitCommand"
    }
}
