/*
 * A command that runs a notes sync and then hands the request back to the scheduler with the notes
 * sync interval.
 */
package ru.yandex.blackwolf.notes

import com.yandex.notes.library.sync.NoteSync
import javax.inject.Inject
import ru.yandex.blackwolf.service.Command
import ru.yandex.blackwolf.service.CommandScheduler

class SyncNotesCommandHandler
@Inject
constructor(
    private val syncModel: NoteSync,
    private val commandScheduler: CommandScheduler
): Command<SyncNotesCommandRequest> {

    override fun execute(request: SyncNotesCommandRequest) {
        try {
            syncModel.sync()
        } finally {
            // This call sits in finally, so the request is still unscheduled when sync throws.
            commandScheduler.unscheduleWhenReady(request, NotesSyncInterval.getSyncIntervalMillis())
        }
    }
}
