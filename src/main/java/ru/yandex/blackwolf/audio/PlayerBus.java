package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Throwables;

public final class PlayerBus {
    /**
     * One subject for the whole process; every controller observes the same player states. States are published from
     * the main thread (the media player's callbacks) and the playback thread, one at a time: a state published at once
     * with another was lost to the latest one.
     */
    private static final rx.subjects.Subject<Player.State, Player.State> stateSubject =
            rx.subjects.BehaviorSubject.<Player.State>create().toSerialized();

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
