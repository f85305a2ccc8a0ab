package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Throwables;

public final class PlayerBus {
    /**
     * One subject for the whole process; every controller observes the same player states.
     */
    private static final rx.subjects.BehaviorSubject<Player.State> stateSubject = rx.subjects.BehaviorSubject.create();

    static {
        // Logs every state at class load so each value passes through the log when debug flags are
        // on.
        stateSubject.subscribe(PlayerBus::logState, Throwables::unwrap);
    }

    public static rx.Observable<Player.State> getStateObservable() {
        return stateSubject.onBackpressureLatest();
    }

    private static void logState(Player.State state) {
        if (DebugFlags.enabled) {
            AppLog.verbose("PlayerBus", "state: " + state);
        }
    }

    static rx.subjects.Subject<Player.State, Player.State> getStateSubject() {
        return stateSubject;
    }
}
