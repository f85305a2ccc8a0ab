/*
 * Postpones the photounlim promo again. It posts a Closed event, asks the Postponer for a new
 * postponement and reads back the resulting deadline. It then passes a fresh
 * ShowPhotounlimPushCommandRequest and that deadline to the scheduler's cancelWhenReady.
 */
package ru.yandex.blackwolf.campaign.photounlim.command;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.settings.Postponer;

public class PostponePhotounlimCommand implements Command<PostponePhotounlimCommandRequest> {

    private final EventSink dispatcher;
    private final CommandScheduler scheduler;
    private final Postponer settings;

    @Inject
    public PostponePhotounlimCommand(EventSink dispatcher,
                                     CommandScheduler scheduler,
                                     Postponer settings) {
        this.dispatcher = dispatcher;
        this.scheduler = scheduler;
        this.settings = settings;
    }

    @Override
    public void execute(PostponePhotounlimCommandRequest request) {
        dispatcher.post(new Events.Closed());

        // Runs before the read on the next line, so the scheduler gets the deadline set by this
        // postponement, not the earlier one.
        settings.postponeAgain();

        long postponedUntil = settings.getPostponedUntil();
        // Logging runs only when the debug flag is set, and it prints the raw deadline value.
        if (DebugFlags.DEBUG) {
            AppLog.verbose("PostponePhotounlimCommand", "postponePromo(): " + postponedUntil);
        }
        scheduler.cancelWhenReady(new ShowPhotounlimPushCommandRequest(), postponedUntil);
    }
}
